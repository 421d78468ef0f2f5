// Info_jni: the face recognition behind Info.java. The sample faces are brought to one size and learned by
// PCA (learn.xml); a face to recognise is projected into that subspace (recognize.xml), and its similarity is
// the correlation between the face and its reconstruction from the projection.
#include <jni.h>
#include <opencv2/core.hpp>
#include <opencv2/imgcodecs.hpp>
#include <opencv2/imgproc.hpp>
#include <string>
#include <vector>

static std::string str(JNIEnv *env, jstring s)
{
	const char *chars = env->GetStringUTFChars(s, 0);
	std::string result(chars);
	env->ReleaseStringUTFChars(s, chars);
	return result;
}

// 读入人脸灰度图，统一大小、均衡直方图后展成一行
static cv::Mat faceRow(const std::string &file)
{
	cv::Mat img = cv::imread(file, cv::IMREAD_GRAYSCALE), row;
	if (img.empty())
		return row;
	cv::resize(img, img, cv::Size(100, 100));
	cv::equalizeHist(img, img);
	img.reshape(1, 1).convertTo(row, CV_32F);
	return row;
}

static bool loadPCA(const std::string &folder, cv::PCA &pca)
{
	cv::FileStorage fs(folder + "/learn.xml", cv::FileStorage::READ);
	if (!fs.isOpened())
		return false;
	fs["mean"] >> pca.mean;
	fs["eigenvectors"] >> pca.eigenvectors;
	return !pca.eigenvectors.empty();
}

// 人脸训练：样本文件夹中的人脸做主元分析，结果存入 learn.xml
extern "C" JNIEXPORT void JNICALL Java_com_Normevia_facerecognizelock_Info_nativeTrain(JNIEnv *env, jclass,
		jstring filePath, jstring XMLPath)
{
	std::vector<cv::String> files;
	cv::glob(str(env, filePath) + "/*.jpg", files);
	cv::Mat data;
	for (size_t i = 0; i < files.size(); i++)
	{
		cv::Mat row = faceRow(files[i]);
		if (!row.empty())
			data.push_back(row);
	}
	if (data.rows < 2)
		return;
	cv::PCA pca(data, cv::Mat(), cv::PCA::DATA_AS_ROW, data.rows - 1);
	cv::FileStorage fs(str(env, XMLPath) + "/learn.xml", cv::FileStorage::WRITE);
	fs << "mean" << pca.mean << "eigenvectors" << pca.eigenvectors << "eigenvalues" << pca.eigenvalues
			<< "projections" << pca.project(data);
}

// 主元子空间再分析投影：recognize.jpg 投影到 learn.xml 的子空间，结果存入 recognize.xml
extern "C" JNIEXPORT void JNICALL Java_com_Normevia_facerecognizelock_Info_nativePCA(JNIEnv *env, jclass,
		jstring XMLPath)
{
	std::string folder = str(env, XMLPath);
	cv::PCA pca;
	cv::Mat face = faceRow(folder + "/recognize.jpg");
	cv::FileStorage fs(folder + "/recognize.xml", cv::FileStorage::WRITE);
	if (!face.empty() && loadPCA(folder, pca))
		fs << "face" << face << "projection" << pca.project(face);
}

// 计算人脸识别率：人脸与其投影重建之间的相关系数，0 到 1
extern "C" JNIEXPORT jdouble JNICALL Java_com_Normevia_facerecognizelock_Info_nativeRecognize(JNIEnv *env,
		jclass, jstring XMLPath)
{
	std::string folder = str(env, XMLPath);
	cv::PCA pca;
	cv::Mat face, projection;
	cv::FileStorage fs(folder + "/recognize.xml", cv::FileStorage::READ);
	if (!fs.isOpened() || !loadPCA(folder, pca))
		return 0;
	fs["face"] >> face;
	fs["projection"] >> projection;
	if (face.empty() || projection.empty())
		return 0;
	cv::Mat a = face - cv::mean(face), b = pca.backProject(projection);
	b -= cv::mean(b);
	double similarity = a.dot(b) / (cv::norm(a) * cv::norm(b) + 1e-12);
	return similarity > 0 ? similarity : 0;
}
