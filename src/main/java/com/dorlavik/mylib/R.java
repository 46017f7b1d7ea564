package com.dorlavik.mylib;

public final class R {
    public static final class attr {
        public static final int behindOffset=0x7f01007d;
        public static final int behindScrollScale=0x7f01007f;
        public static final int behindWidth=0x7f01007e;
        public static final int fadeDegree=0x7f010085;
        public static final int fadeEnabled=0x7f010084;
        public static final int fillColor=0x7f010029;
        public static final int footerColor=0x7f010119;
        public static final int footerLineHeight=0x7f010118;
        public static final int footerTriangleHeight=0x7f01011a;
        public static final int mode=0x7f01007a;
        public static final int radius=0x7f01002b;
        public static final int selectedColor=0x7f010115;
        public static final int selectorDrawable=0x7f010087;
        public static final int selectorEnabled=0x7f010086;
        public static final int shadowDrawable=0x7f010082;
        public static final int shadowWidth=0x7f010083;
        public static final int sidebuffer=0x7f01012f;
        public static final int strokeColor=0x7f01002a;
        public static final int textColor=0x7f010116;
        public static final int textSize=0x7f010117;
        public static final int titlePadding=0x7f010114;
        public static final int touchModeAbove=0x7f010080;
        public static final int touchModeBehind=0x7f010081;
        public static final int viewAbove=0x7f01007b;
        public static final int viewBehind=0x7f01007c;
    }
    public static final class color {
        public static final int black=0x7f0c000f;
        public static final int gold=0x7f0c002c;
        public static final int pull_refresh_textview=0x7f0c0054;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090017;
        public static final int activity_vertical_margin=0x7f09004c;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200b1;
        public static final int ic_placeholder=0x7f020000;
        public static final int juhua01=0x7f0200f1;
        public static final int juhua02=0x7f0200f2;
        public static final int juhua03=0x7f0200f3;
        public static final int juhua04=0x7f0200f4;
        public static final int juhua05=0x7f0200f5;
        public static final int juhua06=0x7f0200f6;
        public static final int juhua07=0x7f0200f7;
        public static final int juhua08=0x7f0200f8;
        public static final int juhua09=0x7f0200f9;
        public static final int juhua10=0x7f0200fa;
        public static final int juhua11=0x7f0200fb;
        public static final int juhua12=0x7f0200fc;
        public static final int layout_bg=0x7f0200fe;
        public static final int loading_anim=0x7f020102;
        public static final int loading_dailog_bg=0x7f020103;
        public static final int progressbar=0x7f020124;
        public static final int progressbar_bg=0x7f020125;
        public static final int wheel_bg=0x7f020159;
        public static final int wheel_val=0x7f02015a;
    }
    public static final class id {
        public static final int day=0x7f0d039f;
        public static final int fullscreen=0x7f0d0038;
        public static final int head_arrowImageView=0x7f0d03a5;
        public static final int head_contentLayout=0x7f0d03a4;
        public static final int head_lastUpdatedTextView=0x7f0d03a8;
        public static final int head_progressBar=0x7f0d03a6;
        public static final int head_tipsTextView=0x7f0d03a7;
        public static final int hour=0x7f0d041c;
        public static final int image=0x7f0d0042;
        public static final int iv_loading=0x7f0d0570;
        public static final int left=0x7f0d0023;
        public static final int load_more=0x7f0d03a3;
        public static final int loading=0x7f0d058b;
        public static final int margin=0x7f0d0039;
        public static final int min=0x7f0d041d;
        public static final int month=0x7f0d03aa;
        public static final int pull_to_refresh_progress=0x7f0d03a2;
        public static final int right=0x7f0d0024;
        public static final int selected_view=0x7f0d0008;
        public static final int slidingmenumain=0x7f0d0576;
        public static final int text_page=0x7f0d058a;
        public static final int timePicker1=0x7f0d0577;
        public static final int web_image_viewpager=0x7f0d0589;
        public static final int year=0x7f0d03a9;
    }
    public static final class layout {
        public static final int activity_main=0x7f030053;
        public static final int customer_list_footer_more=0x7f030097;
        public static final int customer_list_head=0x7f030098;
        public static final int pop_loading=0x7f0300fd;
        public static final int slidingmenumain=0x7f030106;
        public static final int timepicker=0x7f030109;
        public static final int web_image_activity=0x7f03010e;
        public static final int web_image_item=0x7f03010f;
    }
    public static final class string {
        public static final int action_settings=0x7f070014;
        public static final int app_name=0x7f070015;
        public static final int hello_world=0x7f070036;
        public static final int load_more=0x7f07004b;
        public static final int more_data=0x7f07004e;
        public static final int pull_to_refresh_pull_label=0x7f07005b;
        public static final int pull_to_refresh_refresh_lasttime=0x7f07005c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0005;
        public static final int AppTheme=0x7f0a0083;
        public static final int NoTitleDialog=0x7f0a00b6;
    }
    public static final class styleable {
        public static final int[] CircleFlowIndicator=new int[]{R.attr.fillColor, R.attr.strokeColor, R.attr.radius};
        public static final int CircleFlowIndicator_fillColor=0x00000000;
        public static final int CircleFlowIndicator_radius=0x00000002;
        public static final int CircleFlowIndicator_strokeColor=0x00000001;
        public static final int[] SlidingMenu=new int[]{R.attr.mode, R.attr.viewAbove, R.attr.viewBehind, R.attr.behindOffset, R.attr.behindWidth, R.attr.behindScrollScale, R.attr.touchModeAbove, R.attr.touchModeBehind, R.attr.shadowDrawable, R.attr.shadowWidth, R.attr.fadeEnabled, R.attr.fadeDegree, R.attr.selectorEnabled, R.attr.selectorDrawable};
        public static final int SlidingMenu_behindOffset=0x00000003;
        public static final int SlidingMenu_behindScrollScale=0x00000005;
        public static final int SlidingMenu_behindWidth=0x00000004;
        public static final int SlidingMenu_fadeDegree=0x0000000b;
        public static final int SlidingMenu_fadeEnabled=0x0000000a;
        public static final int SlidingMenu_mode=0x00000000;
        public static final int SlidingMenu_selectorDrawable=0x0000000d;
        public static final int SlidingMenu_selectorEnabled=0x0000000c;
        public static final int SlidingMenu_shadowDrawable=0x00000008;
        public static final int SlidingMenu_shadowWidth=0x00000009;
        public static final int SlidingMenu_touchModeAbove=0x00000006;
        public static final int SlidingMenu_touchModeBehind=0x00000007;
        public static final int SlidingMenu_viewAbove=0x00000001;
        public static final int SlidingMenu_viewBehind=0x00000002;
        public static final int TitleFlowIndicator_footerColor=0x00000005;
        public static final int TitleFlowIndicator_footerLineHeight=0x00000004;
        public static final int TitleFlowIndicator_footerTriangleHeight=0x00000006;
        public static final int TitleFlowIndicator_selectedColor=0x00000001;
        public static final int TitleFlowIndicator_textColor=0x00000002;
        public static final int TitleFlowIndicator_textSize=0x00000003;
        public static final int TitleFlowIndicator_titlePadding=0x00000000;
        public static final int ViewFlow_sidebuffer=0x00000000;
        public static final int[] TitleFlowIndicator=new int[]{R.attr.titlePadding, R.attr.selectedColor, R.attr.textColor, R.attr.textSize, R.attr.footerLineHeight, R.attr.footerColor, R.attr.footerTriangleHeight};
        public static final int[] ViewFlow=new int[]{R.attr.sidebuffer};
    }
}
