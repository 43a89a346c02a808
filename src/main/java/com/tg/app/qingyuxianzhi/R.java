package com.tg.app.qingyuxianzhi;

public final class R {
    private R() {
    }

    public static final class id {
        public static int bottomNavigation = 2131230821;
        public static int btnAgree = 2131230826;
        public static int btnExit = 2131230827;
        public static int fragmentContainer = 2131230928;
        public static int ivIcon = 2131230963;
        public static int ivWeatherIcon = 2131230964;
        public static int llForecast = 2131230977;
        public static int llPrivacy = 2131230978;
        public static int llUserAgreement = 2131230979;
        public static int main = 2131230981;
        public static int nav_about = 2131231040;
        public static int nav_weather = 2131231041;
        public static int toolbar = 2131231212;
        public static int tvAddress = 2131231228;
        public static int tvCity = 2131231229;
        public static int tvDate = 2131231230;
        public static int tvEmail = 2131231231;
        public static int tvLoading = 2131231232;
        public static int tvMaxTemp = 2131231233;
        public static int tvMinTemp = 2131231234;
        public static int tvPrivacyContent = 2131231235;
        public static int tvQQ = 2131231236;
        public static int tvTemp = 2131231237;
        public static int tvTemperature = 2131231238;
        public static int tvUpdateTime = 2131231239;
        public static int tvWeather = 2131231240;
        public static int tvWeatherDesc = 2131231241;
        public static int tvWeek = 2131231242;
        public static int tvWind = 2131231243;
        public static int webView = 2131231260;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_webview = 2131427357;
        public static int dialog_privacy = 2131427374;
        public static int fragment_about = 2131427375;
        public static int fragment_weather = 2131427376;
        public static int item_forecast = 2131427379;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_navigation = 2131558400;

        private menu() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;

        private string() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int bottom_nav_color = 2131034146;
        public static int primary_blue = 2131035036;
        public static int white = 2131035059;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165331;
        public static int ic_launcher_foreground = 2131165332;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int dabaoyu = 2131623936;
        public static int dayu = 2131623937;
        public static int ic_launcher = 2131623938;
        public static int ic_launcher_round = 2131623939;
        public static int logo = 2131623940;
        public static int qing = 2131623941;
        public static int xiaoyu = 2131623942;
        public static int xue = 2131623943;
        public static int yinzhuanqin = 2131623944;
        public static int zhongyu = 2131623945;

        private mipmap() {
        }
    }

    public static final class style {
        public static int Base_Theme_晴雨先知 = 2131820663;
        public static int Theme_晴雨先知 = 2131821241;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
