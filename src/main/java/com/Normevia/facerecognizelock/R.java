package com.Normevia.facerecognizelock;

public final class R {
    public static final class attr {
        public static final int camera_id=0x7f010001;
        public static final int show_fps=0x7f010000;
    }
    public static final class drawable {
        public static final int btn_digital=0x7f020000;
        public static final int btn_digital_p=0x7f020001;
        public static final int btn_help=0x7f020002;
        public static final int btn_help_p=0x7f020003;
        public static final int btn_input=0x7f020004;
        public static final int btn_input_p=0x7f020005;
        public static final int btn_lock_off=0x7f020006;
        public static final int btn_lock_on=0x7f020007;
        public static final int btn_style_digital=0x7f020008;
        public static final int btn_style_help=0x7f020009;
        public static final int btn_style_input=0x7f02000a;
        public static final int btn_style_lock=0x7f02000b;
        public static final int btn_style_passwd=0x7f02000c;
        public static final int face=0x7f02000d;
        public static final int face_down=0x7f02000e;
        public static final int face_left=0x7f02000f;
        public static final int face_right=0x7f020010;
        public static final int face_up=0x7f020011;
        public static final int facelock_main=0x7f020012;
        public static final int help1=0x7f020013;
        public static final int help10=0x7f020014;
        public static final int help11=0x7f020015;
        public static final int help12=0x7f020016;
        public static final int help2=0x7f020017;
        public static final int help3=0x7f020018;
        public static final int help4=0x7f020019;
        public static final int help5=0x7f02001a;
        public static final int help6=0x7f02001b;
        public static final int help7=0x7f02001c;
        public static final int help8=0x7f02001d;
        public static final int help9=0x7f02001e;
        public static final int ic_launcher=0x7f02001f;
        public static final int img_preview_style=0x7f020020;
        public static final int line=0x7f020021;
        public static final int passwd0=0x7f020022;
        public static final int passwd1=0x7f020023;
        public static final int passwd2=0x7f020024;
        public static final int passwd3=0x7f020025;
        public static final int passwd4=0x7f020026;
        public static final int text_style=0x7f020027;
        public static final int user=0x7f020028;
        public static final int usinghelp=0x7f020029;
    }
    public static final class id {
        public static final int any=0x7f070000;
        public static final int back=0x7f070001;
        public static final int btn_digital=0x7f07002d;
        public static final int btn_digital_unlock=0x7f070028;
        public static final int btn_entry=0x7f070023;
        public static final int btn_help=0x7f07002f;
        public static final int btn_input=0x7f07002b;
        public static final int btn_lock=0x7f070029;
        public static final int btn_num_0=0x7f07000f;
        public static final int btn_num_1=0x7f070005;
        public static final int btn_num_2=0x7f070006;
        public static final int btn_num_3=0x7f070007;
        public static final int btn_num_4=0x7f070008;
        public static final int btn_num_5=0x7f070009;
        public static final int btn_num_6=0x7f07000a;
        public static final int btn_num_7=0x7f07000b;
        public static final int btn_num_8=0x7f07000c;
        public static final int btn_num_9=0x7f07000d;
        public static final int btn_num_clear=0x7f07000e;
        public static final int btn_num_exit=0x7f070010;
        public static final int btn_preview=0x7f070022;
        public static final int btn_unlock=0x7f070027;
        public static final int btn_unlock_back=0x7f07001e;
        public static final int btn_unlock_clear=0x7f07001c;
        public static final int btn_unlock_num_0=0x7f07001d;
        public static final int btn_unlock_num_1=0x7f070013;
        public static final int btn_unlock_num_2=0x7f070014;
        public static final int btn_unlock_num_3=0x7f070015;
        public static final int btn_unlock_num_4=0x7f070016;
        public static final int btn_unlock_num_5=0x7f070017;
        public static final int btn_unlock_num_6=0x7f070018;
        public static final int btn_unlock_num_7=0x7f070019;
        public static final int btn_unlock_num_8=0x7f07001a;
        public static final int btn_unlock_num_9=0x7f07001b;
        public static final int camera_view_input=0x7f07001f;
        public static final int camera_view_unlock=0x7f070024;
        public static final int front=0x7f070002;
        public static final int imgview_preview=0x7f070021;
        public static final int imgview_unlock_face=0x7f070026;
        public static final int line1=0x7f07002a;
        public static final int line2=0x7f07002c;
        public static final int line3=0x7f07002e;
        public static final int passwd_show=0x7f070003;
        public static final int passwd_unlock_show=0x7f070011;
        public static final int scrollView=0x7f070031;
        public static final int text=0x7f070030;
        public static final int text_input_tip=0x7f070020;
        public static final int text_passwd_tip=0x7f070004;
        public static final int text_unlock_passwd_tip=0x7f070012;
        public static final int text_unlock_tip=0x7f070025;
        public static final int usinghelp_0=0x7f070033;
        public static final int usinghelp_1=0x7f070034;
        public static final int usinghelp_10=0x7f07003d;
        public static final int usinghelp_11=0x7f07003e;
        public static final int usinghelp_12=0x7f07003f;
        public static final int usinghelp_2=0x7f070035;
        public static final int usinghelp_3=0x7f070036;
        public static final int usinghelp_4=0x7f070037;
        public static final int usinghelp_5=0x7f070038;
        public static final int usinghelp_6=0x7f070039;
        public static final int usinghelp_7=0x7f07003a;
        public static final int usinghelp_8=0x7f07003b;
        public static final int usinghelp_9=0x7f07003c;
        public static final int usinghelp_logo=0x7f070032;
    }
    public static final class layout {
        public static final int activity_digital_passwd=0x7f030000;
        public static final int activity_digital_unlock=0x7f030001;
        public static final int activity_face_input=0x7f030002;
        public static final int activity_face_unlock=0x7f030003;
        public static final int activity_main=0x7f030004;
        public static final int activity_using_help=0x7f030005;
    }
    public static final class raw {
        public static final int haarcascade_frontalface_alt=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int title_activity_asd=0x7f050002;
        public static final int title_activity_digital_passwd=0x7f050004;
        public static final int title_activity_digital_unlock=0x7f050007;
        public static final int title_activity_face_input=0x7f050003;
        public static final int title_activity_face_unlock=0x7f050006;
        public static final int title_activity_using_help=0x7f050005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
    public static final class styleable {
        public static final int[] CameraBridgeViewBase = {
            0x7f010000, 0x7f010001
        };
        public static final int CameraBridgeViewBase_camera_id = 1;
        public static final int CameraBridgeViewBase_show_fps = 0;
    }
}
