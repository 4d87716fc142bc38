package mobile.stury.kidpad;

public final class R {
    public static final class anim {
        public static final int alpha=0x7f040000;
        public static final int translate=0x7f040001;
        public static final int translate2=0x7f040002;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int Gray0=0x7f050006;
        public static final int Grey48=0x7f050007;
        public static final int White=0x7f050005;
        public static final int app_background=0x7f050000;
        public static final int dark_red=0x7f050002;
        public static final int light_red=0x7f050001;
        public static final int text_tab_selected=0x7f050003;
        public static final int text_tab_unselected=0x7f050004;
        public static final int transparent=0x7f050008;
    }
    public static final class drawable {
        public static final int DGray=0x7f02002a;
        public static final int DOrchid=0x7f02002b;
        public static final int android_button=0x7f020000;
        public static final int android_button2=0x7f020001;
        public static final int android_button3=0x7f020002;
        public static final int android_button4=0x7f020003;
        public static final int android_button5=0x7f020004;
        public static final int android_button6=0x7f020005;
        public static final int animal=0x7f020006;
        public static final int asb_t2=0x7f020007;
        public static final int background=0x7f020008;
        public static final int bg_1=0x7f020009;
        public static final int bg_saver=0x7f02000a;
        public static final int bg_saver2=0x7f02000b;
        public static final int bg_saver3=0x7f02000c;
        public static final int bg_saver4=0x7f02000d;
        public static final int bg_saver5=0x7f02000e;
        public static final int bg_saver6=0x7f02000f;
        public static final int bg_saver7=0x7f020010;
        public static final int factoryreset=0x7f020011;
        public static final int fw=0x7f020012;
        public static final int fw_pressed=0x7f020013;
        public static final int guidescreen=0x7f020014;
        public static final int ic_launcher=0x7f020015;
        public static final int level0=0x7f020016;
        public static final int level2=0x7f020017;
        public static final int levelbutton=0x7f020018;
        public static final int logo_c1=0x7f020019;
        public static final int logo_c2=0x7f02001a;
        public static final int myvoicerecord=0x7f02001b;
        public static final int play=0x7f02001c;
        public static final int play_pressed=0x7f02001d;
        public static final int push_1=0x7f02001e;
        public static final int push_2=0x7f02001f;
        public static final int push_3=0x7f020020;
        public static final int push_4=0x7f020021;
        public static final int push_5=0x7f020022;
        public static final int rw=0x7f020023;
        public static final int rw_pressed=0x7f020024;
        public static final int settingback=0x7f020025;
        public static final int splash_2=0x7f020026;
        public static final int test=0x7f020027;
        public static final int test2=0x7f020028;
        public static final int titleicon=0x7f020029;
    }
    public static final class id {
        public static final int RootView=0x7f07000b;
        public static final int ad=0x7f070001;
        public static final int asb=0x7f07000f;
        public static final int button1=0x7f07000a;
        public static final int button2=0x7f07000e;
        public static final int button3=0x7f070011;
        public static final int button4=0x7f070012;
        public static final int button5=0x7f070014;
        public static final int button6=0x7f070015;
        public static final int checkBox1=0x7f070017;
        public static final int checkBox2=0x7f070018;
        public static final int customimage=0x7f070016;
        public static final int editText1=0x7f070009;
        public static final int fl=0x7f07000c;
        public static final int imageView1=0x7f070000;
        public static final int level1=0x7f070003;
        public static final int level2=0x7f070004;
        public static final int levelanimal=0x7f070006;
        public static final int leveltitle=0x7f070002;
        public static final int leveltitle2=0x7f070005;
        public static final int lin_lay=0x7f070019;
        public static final int logo1=0x7f07001b;
        public static final int logo2=0x7f07001a;
        public static final int progressBar1=0x7f070013;
        public static final int rl=0x7f070010;
        public static final int text1=0x7f07000d;
        public static final int textView1=0x7f070008;
        public static final int textView2=0x7f070007;
    }
    public static final class layout {
        public static final int guide_screen=0x7f030000;
        public static final int level=0x7f030001;
        public static final int lock_setting=0x7f030002;
        public static final int main=0x7f030003;
        public static final int myrecord_activity=0x7f030004;
        public static final int screen_saver=0x7f030005;
        public static final int setting_menu=0x7f030006;
        public static final int splashscreen=0x7f030007;
    }
    public static final class string {
        public static final int Seeyousoon=0x7f06000a;
        public static final int SettingEntryMenuTitle=0x7f060009;
        public static final int app_name=0x7f060001;
        public static final int checksdcard=0x7f06000b;
        public static final int exit_popup_title=0x7f060008;
        public static final int hello=0x7f060000;
        public static final int play_start=0x7f060006;
        public static final int play_stop=0x7f060007;
        public static final int record_save=0x7f060004;
        public static final int record_start=0x7f060002;
        public static final int record_started=0x7f060003;
        public static final int record_stop=0x7f060005;
    }
}
