package cz.tellatra.defeatme;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int slide_from_bottom=0x7f040001;
        public static final int slide_from_left=0x7f040002;
        public static final int slide_from_right=0x7f040003;
        public static final int slide_from_top=0x7f040004;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f060000;
        public static final int white=0x7f060001;
    }
    public static final class dimen {
        public static final int score=0x7f070000;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int background_game=0x7f020001;
        public static final int black=0x7f020002;
        public static final int black10=0x7f020003;
        public static final int black3=0x7f020004;
        public static final int black5=0x7f020005;
        public static final int black8=0x7f020006;
        public static final int black_wall=0x7f020007;
        public static final int blue=0x7f020008;
        public static final int blue10=0x7f020009;
        public static final int blue3=0x7f02000a;
        public static final int blue5=0x7f02000b;
        public static final int blue8=0x7f02000c;
        public static final int brown=0x7f02000d;
        public static final int brown10=0x7f02000e;
        public static final int brown3=0x7f02000f;
        public static final int brown5=0x7f020010;
        public static final int brown8=0x7f020011;
        public static final int button_background_black=0x7f020012;
        public static final int button_background_blue=0x7f020013;
        public static final int button_background_brown=0x7f020014;
        public static final int button_background_gray=0x7f020015;
        public static final int button_background_green=0x7f020016;
        public static final int button_background_orange=0x7f020017;
        public static final int button_background_red=0x7f020018;
        public static final int button_background_white=0x7f020019;
        public static final int button_background_yellow=0x7f02001a;
        public static final int emo_draw=0x7f02001b;
        public static final int emo_happy=0x7f02001c;
        public static final int emo_sad=0x7f02001d;
        public static final int faul=0x7f02001e;
        public static final int green=0x7f02001f;
        public static final int green10=0x7f020020;
        public static final int green3=0x7f020021;
        public static final int green5=0x7f020022;
        public static final int green8=0x7f020023;
        public static final int ic_launcher=0x7f020024;
        public static final int none=0x7f020025;
        public static final int orange=0x7f020026;
        public static final int orange10=0x7f020027;
        public static final int orange3=0x7f020028;
        public static final int orange5=0x7f020029;
        public static final int orange8=0x7f02002a;
        public static final int red=0x7f02002b;
        public static final int red10=0x7f02002c;
        public static final int red3=0x7f02002d;
        public static final int red5=0x7f02002e;
        public static final int red8=0x7f02002f;
        public static final int sound_off=0x7f020030;
        public static final int sound_on=0x7f020031;
        public static final int title=0x7f020032;
        public static final int white=0x7f020033;
        public static final int white10=0x7f020034;
        public static final int white3=0x7f020035;
        public static final int white5=0x7f020036;
        public static final int white8=0x7f020037;
        public static final int white_wall=0x7f020038;
        public static final int yellow=0x7f020039;
        public static final int yellow10=0x7f02003a;
        public static final int yellow3=0x7f02003b;
        public static final int yellow5=0x7f02003c;
        public static final int yellow8=0x7f02003d;
    }
    public static final class id {
        public static final int ImageView1=0x7f0a0010;
        public static final int LinearLayout1=0x7f0a0000;
        public static final int RelativeLayout1=0x7f0a000f;
        public static final int TextView01=0x7f0a001c;
        public static final int btnHelp=0x7f0a0019;
        public static final int btnLevelA1=0x7f0a0012;
        public static final int btnLevelA2=0x7f0a0013;
        public static final int btnLevelB1=0x7f0a0014;
        public static final int btnLevelB2=0x7f0a0015;
        public static final int btnLevelC1=0x7f0a0016;
        public static final int btnLevelC2=0x7f0a0017;
        public static final int btnLevelD1=0x7f0a001d;
        public static final int btnLevelD2=0x7f0a0020;
        public static final int btnLevelE1=0x7f0a001e;
        public static final int btnLevelE2=0x7f0a0021;
        public static final int btnLevelF1=0x7f0a001f;
        public static final int btnLevelF2=0x7f0a0022;
        public static final int btnResume=0x7f0a0011;
        public static final int btnScoreMy=0x7f0a0006;
        public static final int btnScoreOp=0x7f0a0008;
        public static final int btnScoreRemRounds=0x7f0a0007;
        public static final int btnSound=0x7f0a001a;
        public static final int btnStats=0x7f0a0018;
        public static final int gameView=0x7f0a000e;
        public static final int newGame=0x7f0a0023;
        public static final int scoreDroid1=0x7f0a000d;
        public static final int scoreDroid2=0x7f0a000c;
        public static final int scoreDroid3=0x7f0a000b;
        public static final int scoreDroid4=0x7f0a000a;
        public static final int scoreDroid5=0x7f0a0009;
        public static final int scoreMe1=0x7f0a0001;
        public static final int scoreMe2=0x7f0a0002;
        public static final int scoreMe3=0x7f0a0003;
        public static final int scoreMe4=0x7f0a0004;
        public static final int scoreMe5=0x7f0a0005;
        public static final int textView1=0x7f0a001b;
    }
    public static final class layout {
        public static final int game=0x7f030000;
        public static final int menu=0x7f030001;
        public static final int menu_zaloha=0x7f030002;
    }
    public static final class menu {
        public static final int menu=0x7f090000;
    }
    public static final class raw {
        public static final int anim=0x7f050000;
        public static final int applause=0x7f050001;
        public static final int draw=0x7f050002;
        public static final int fail=0x7f050003;
        public static final int field=0x7f050004;
        public static final int intro=0x7f050005;
        public static final int loose=0x7f050006;
        public static final int start=0x7f050007;
        public static final int win=0x7f050008;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int droid=0x7f080002;
        public static final int exit_no=0x7f08002a;
        public static final int exit_text=0x7f080028;
        public static final int exit_title=0x7f080027;
        public static final int exit_yes=0x7f080029;
        public static final int game_again=0x7f080025;
        public static final int game_draw=0x7f080020;
        public static final int game_droid_last_score=0x7f080024;
        public static final int game_droid_score=0x7f080022;
        public static final int game_end=0x7f080026;
        public static final int game_loose=0x7f08001f;
        public static final int game_won=0x7f08001e;
        public static final int game_your_last_score=0x7f080023;
        public static final int game_your_score=0x7f080021;
        public static final int help=0x7f080006;
        public static final int help_ok=0x7f08002d;
        public static final int help_text=0x7f08002c;
        public static final int help_title=0x7f08002b;
        public static final int in_a_row=0x7f08000d;
        public static final int lvlHidden=0x7f080009;
        public static final int lvlHidden2=0x7f08000a;
        public static final int lvlNormal=0x7f080007;
        public static final int lvlNormal2=0x7f080008;
        public static final int lvlWalls=0x7f08000b;
        public static final int lvlWalls2=0x7f08000c;
        public static final int new_game=0x7f080003;
        public static final int resume=0x7f080004;
        public static final int round_draw=0x7f08001b;
        public static final int round_droid_score=0x7f08001d;
        public static final int round_loose=0x7f08001a;
        public static final int round_no=0x7f080017;
        public static final int round_rem=0x7f080018;
        public static final int round_won=0x7f080019;
        public static final int round_your_score=0x7f08001c;
        public static final int stats=0x7f080005;
        public static final int stats_best_match_score_droid=0x7f080015;
        public static final int stats_best_match_score_you=0x7f080012;
        public static final int stats_best_round_score_droid=0x7f080014;
        public static final int stats_best_round_score_you=0x7f080011;
        public static final int stats_matches=0x7f08000f;
        public static final int stats_ok=0x7f080016;
        public static final int stats_title=0x7f08000e;
        public static final int stats_wins_droid=0x7f080013;
        public static final int stats_wins_you=0x7f080010;
        public static final int you=0x7f080001;
    }
}
