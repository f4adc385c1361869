package com.callano.xsehlzn;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int list_selector=0x7f020002;
        public static final int menu_bg=0x7f020003;
        public static final int menu_icon_catalog=0x7f020004;
        public static final int menu_icon_mark=0x7f020005;
        public static final int read_bg=0x7f020006;
        public static final int read_list_bg_pressed=0x7f020007;
        public static final int read_list_bottom=0x7f020008;
        public static final int read_list_line=0x7f020009;
        public static final int read_list_tab_selected=0x7f02000a;
        public static final int read_list_tab_unselected=0x7f02000b;
        public static final int read_list_title=0x7f02000c;
        public static final int splash_bg=0x7f02000d;
        public static final int tab_list_bg=0x7f02000e;
        public static final int tab_selector=0x7f02000f;
        public static final int thumb_focus=0x7f020010;
        public static final int thumb_unfocus=0x7f020011;
    }
    public static final class id {
        public static final int RelativeLayout_Item=0x7f050004;
        public static final int about_tab=0x7f05000d;
        public static final int about_txt=0x7f050011;
        public static final int adview=0x7f050007;
        public static final int adview4=0x7f05000b;
        public static final int bookmark_tab=0x7f05000e;
        public static final int btn_layout=0x7f05000c;
        public static final int catalog_tab=0x7f05000f;
        public static final int gridview_menu=0x7f050009;
        public static final int item_bookmark=0x7f050002;
        public static final int item_catalog=0x7f050000;
        public static final int item_date=0x7f050001;
        public static final int item_image=0x7f050005;
        public static final int item_offset=0x7f050003;
        public static final int item_text=0x7f050006;
        public static final int linear=0x7f050010;
        public static final int pagewidget=0x7f050008;
        public static final int titleimage=0x7f05000a;
    }
    public static final class layout {
        public static final int attrs=0x7f030000;
        public static final int item_catalog=0x7f030001;
        public static final int item_mark=0x7f030002;
        public static final int item_menu=0x7f030003;
        public static final int mobad=0x7f030004;
        public static final int page=0x7f030005;
        public static final int splash=0x7f030006;
        public static final int tab_activity=0x7f030007;
    }
    public static final class string {
        public static final int about=0x7f040003;
        public static final int app_name=0x7f040000;
        public static final int bookmark=0x7f040004;
        public static final int catalog=0x7f040005;
        public static final int item_menu_img_description=0x7f040006;
        public static final int read_list_title_image_description=0x7f040002;
        public static final int splash_image_description=0x7f040001;
    }
}
