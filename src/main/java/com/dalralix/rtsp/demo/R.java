package com.dalralix.rtsp.demo;

public final class R {
   private R() {}

   public static final class color {
      public static int colorAccent = 2131034159;
      public static int colorPrimary = 2131034160;
      public static int colorPrimaryDark = 2131034161;

      private color() {
      }
   }

   public static final class dimen {
      public static int activity_horizontal_margin = 2131099729;
      public static int activity_vertical_margin = 2131099730;

      private dimen() {
      }
   }

   public static final class drawable {
      public static int ic_camera_black_24dp = 2131165325;
      public static int ic_cctv_black_24dp = 2131165326;
      public static int ic_launcher_background = 2131165332;
      public static int ic_launcher_foreground = 2131165333;
      public static int ic_text_subject_black_24dp = 2131165346;

      private drawable() {
      }
   }

   public static final class id {
      public static int bnCpp1 = 2131230821;
      public static int bnCpp2 = 2131230822;
      public static int bnCpp3 = 2131230823;
      public static int bnCpp4 = 2131230824;
      public static int bnJava1 = 2131230825;
      public static int bnJava2 = 2131230826;
      public static int bnJava3 = 2131230827;
      public static int bnJava4 = 2131230828;
      public static int bnRotate0 = 2131230829;
      public static int bnRotate180 = 2131230830;
      public static int bnRotate270 = 2131230831;
      public static int bnRotate90 = 2131230832;
      public static int bnStartStop = 2131230833;
      public static int bnStartStopImage = 2131230834;
      public static int bnStartStopSurface = 2131230835;
      public static int bnVideoDecoderGroup = 2131230836;
      public static int bnVideoDecoderHardware = 2131230837;
      public static int bnVideoDecoderSoftware = 2131230838;
      public static int btnStartReplay = 2131230844;
      public static int cbApplication = 2131230850;
      public static int cbAudio = 2131230851;
      public static int cbDebug = 2131230852;
      public static int cbExperimentalRewriteSps = 2131230853;
      public static int cbVideo = 2131230854;
      public static int cbVideoFpsStabilization = 2131230855;
      public static int container = 2131230877;
      public static int etRtspPassword = 2131230936;
      public static int etRtspRequest1 = 2131230937;
      public static int etRtspRequest2 = 2131230938;
      public static int etRtspRequest3 = 2131230939;
      public static int etRtspRequest4 = 2131230940;
      public static int etRtspUsername = 2131230941;
      public static int flImage1 = 2131230956;
      public static int flImage2 = 2131230957;
      public static int flImage3 = 2131230958;
      public static int flImage4 = 2131230959;
      public static int flSurface1 = 2131230960;
      public static int flSurface2 = 2131230961;
      public static int flSurface3 = 2131230962;
      public static int flSurface4 = 2131230963;
      public static int ivImage1 = 2131231004;
      public static int ivImage2 = 2131231005;
      public static int ivImage3 = 2131231006;
      public static int ivImage4 = 2131231007;
      public static int latencyChart = 2131231011;
      public static int latencyChartImage = 2131231012;
      public static int latencyChartSurface = 2131231013;
      public static int llRtspParams = 2131231023;
      public static int log_recycler = 2131231029;
      public static int mobile_navigation = 2131231069;
      public static int nav_host_fragment = 2131231101;
      public static int nav_view = 2131231103;
      public static int navigation_live = 2131231113;
      public static int navigation_logs = 2131231114;
      public static int navigation_raw = 2131231116;
      public static int pbImage1 = 2131231161;
      public static int pbImage2 = 2131231162;
      public static int pbImage3 = 2131231163;
      public static int pbImage4 = 2131231164;
      public static int pbSurface1 = 2131231165;
      public static int pbSurface2 = 2131231166;
      public static int pbSurface3 = 2131231167;
      public static int pbSurface4 = 2131231168;
      public static int spinnerCppCount = 2131231233;
      public static int spinnerJavaCount = 2131231234;
      public static int svSurface1 = 2131231257;
      public static int svSurface2 = 2131231258;
      public static int svSurface3 = 2131231259;
      public static int svSurface4 = 2131231260;
      public static int tgPipeline1 = 2131231293;
      public static int tgPipeline2 = 2131231294;
      public static int tgPipeline3 = 2131231295;
      public static int tgPipeline4 = 2131231296;
      public static int tgRotation = 2131231297;
      public static int tvDecoderCapacity = 2131231318;
      public static int tvMetricImage1 = 2131231319;
      public static int tvMetricImage2 = 2131231320;
      public static int tvMetricImage3 = 2131231321;
      public static int tvMetricImage4 = 2131231322;
      public static int tvMetricSurface1 = 2131231323;
      public static int tvMetricSurface2 = 2131231324;
      public static int tvMetricSurface3 = 2131231325;
      public static int tvMetricSurface4 = 2131231326;
      public static int tvStatImage1 = 2131231327;
      public static int tvStatImage2 = 2131231328;
      public static int tvStatImage3 = 2131231329;
      public static int tvStatImage4 = 2131231330;
      public static int tvStatSurface1 = 2131231331;
      public static int tvStatSurface2 = 2131231332;
      public static int tvStatSurface3 = 2131231333;
      public static int tvStatSurface4 = 2131231334;
      public static int tvStatisticsApplication = 2131231335;
      public static int tvStatisticsAudio = 2131231336;
      public static int tvStatisticsVideo = 2131231337;
      public static int tvStats = 2131231338;
      public static int tvStatus = 2131231339;
      public static int tvStatusSurface = 2131231340;
      public static int vShutterImage1 = 2131231346;
      public static int vShutterImage2 = 2131231347;
      public static int vShutterImage3 = 2131231348;
      public static int vShutterImage4 = 2131231349;
      public static int vShutterSurface1 = 2131231350;
      public static int vShutterSurface2 = 2131231351;
      public static int vShutterSurface3 = 2131231352;
      public static int vShutterSurface4 = 2131231353;

      private id() {
      }
   }

   public static final class layout {
      public static int activity_main = 2131427357;
      public static int activity_replay = 2131427358;
      public static int fragment_live = 2131427377;
      public static int fragment_logs = 2131427379;
      public static int fragment_raw = 2131427380;
      public static int layout_rtsp_params = 2131427384;

      private layout() {
      }
   }

   public static final class menu {
      public static int bottom_nav_menu = 2131558400;

      private menu() {
      }
   }

   public static final class mipmap {
      public static int ic_launcher = 2131623936;
      public static int ic_launcher_round = 2131623937;

      private mipmap() {
      }
   }

   public static final class navigation {
      public static int mobile_navigation = 2131689472;

      private navigation() {
      }
   }

   public static final class string {
      public static int app_name = 2131820572;
      public static int title_live = 2131820734;
      public static int title_logs = 2131820735;
      public static int title_raw = 2131820736;

      private string() {
      }
   }

   public static final class style {
      public static int AppTheme = 2131886091;

      private style() {
      }
   }
}
