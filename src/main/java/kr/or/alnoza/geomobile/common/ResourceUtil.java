/*
 * Maps brand category numbers and POI type codes to drawable or color resource ids for maps, lists
 * and popups. Each method is a lookup by gbSeq (or by gbNm text) and ends with a fallback
 * resource, so unknown values still get an id. The numbering in geoBrandActionBarLogo differs from
 * the other gbSeq methods: there 1 is house and 2 is info, while elsewhere 1 is food and 6 is
 * info.
 */
package kr.or.alnoza.geomobile.common;

import kr.or.alnoza.geomobile.R;

/**
 * 리소스 유틸리티
 */
public class ResourceUtil {

    /**
     * Picks the action bar logo using its own order: 1 house, 2 info, 3 farm, 4 activity, 5 gift.
     * 6 and any other value fall to the food logo.
     */
    public static int geoBrandActionBarLogo(int gbSeq) {

        switch (gbSeq) {

            case 1:
                return R.drawable.navi_logo_house;

            case 2:
                return R.drawable.navi_logo_info;

            case 3:
                return R.drawable.navi_logo_farm;

            case 4:
                return R.drawable.navi_logo_activity;

            case 5:
                return R.drawable.navi_logo_gift;

        }

        return R.drawable.navi_logo_food;

    }

    /**
     * Picks the map pin by gbSeq in the order 1 food, 2 activity, 3 house, 4 gift, 5 farm, 6 info.
     * Values outside 1 to 6 get the food pin, the same as 1.
     */
    public static int geoBrandMarker(int gbSeq) {

        switch (gbSeq) {

            case 1:
                return R.drawable.main1_map_pin_food;

            case 2:
                return R.drawable.main1_map_pin_activity;

            case 3:
                return R.drawable.main1_map_pin_house;

            case 4:
                return R.drawable.main1_map_pin_gift;

            case 5:
                return R.drawable.main1_map_pin_farm;

            case 6:
                return R.drawable.main1_map_pin_info;

        }

        return R.drawable.main1_map_pin_food;

    }

    /**
     * Uses the same gbSeq order as geoBrandMarker, for thumbnail backgrounds.
     */
    public static int geoBrandThumbBg(int gbSeq) {

        switch (gbSeq) {

            case 1:
                return R.drawable.thumb_geo_food;

            case 2:
                return R.drawable.thumb_geo_activity;

            case 3:
                return R.drawable.thumb_geo_house;

            case 4:
                return R.drawable.thumb_geo_gift;

            case 5:
                return R.drawable.thumb_geo_farm;

            case 6:
                return R.drawable.thumb_geo_info;

        }

        return R.drawable.thumb_geo_food;

    }

    /**
     * Uses the same order again, for the large logo buttons; unknown values get the food logo.
     */
    public static int geoBrandLogo(int gbSeq) {

        switch (gbSeq) {

            case 1:
                return R.drawable.main0_btn_logo_food;

            case 2:
                return R.drawable.main0_btn_logo_activity;

            case 3:
                return R.drawable.main0_btn_logo_house;

            case 4:
                return R.drawable.main0_btn_logo_gift;

            case 5:
                return R.drawable.main0_btn_logo_farm;

            case 6:
                return R.drawable.main0_btn_logo_info;

        }

        return R.drawable.main0_btn_logo_food;

    }

    /**
     * Returns a color resource, not a drawable, so callers must resolve it as a color.
     */
    public static int geoBrandLogoBg(int gbSeq) {

        switch (gbSeq) {

            case 1:
                return R.color.bgGeoBrandFood;

            case 2:
                return R.color.bgGeoBrandActivity;

            case 3:
                return R.color.bgGeoBrandHouse;

            case 4:
                return R.color.bgGeoBrandGift;

            case 5:
                return R.color.bgGeoBrandFarm;

            case 6:
                return R.color.bgGeoBrandInfo;

        }

        return R.color.bgGeoBrandFood;

    }

    /**
     * Uses the same gbSeq order as geoBrandMarker, for the background of favorite entries.
     */
    public static int geoBrandLogoFavoriteBg(int gbSeq) {

        switch (gbSeq) {

            case 1:
                return R.drawable.bg_favorite_geo_food;

            case 2:
                return R.drawable.bg_favorite_geo_activity;

            case 3:
                return R.drawable.bg_favorite_geo_house;

            case 4:
                return R.drawable.bg_favorite_geo_gift;

            case 5:
                return R.drawable.bg_favorite_geo_farm;

            case 6:
                return R.drawable.bg_favorite_geo_info;

        }

        return R.drawable.bg_favorite_geo_food;

    }

    /**
     * Gives the same popup icon as geoBrandPopupLogo for every gbSeq.
     */
    public static int geoBrandLogoSmall(int gbSeq) {

        switch (gbSeq) {

            case 1:
                return R.drawable.main2_popup_icon_food;

            case 2:
                return R.drawable.main2_popup_icon_activity;

            case 3:
                return R.drawable.main2_popup_icon_house;

            case 4:
                return R.drawable.main2_popup_icon_gift;

            case 5:
                return R.drawable.main2_popup_icon_farm;

            case 6:
                return R.drawable.main2_popup_icon_info;

        }

        return R.drawable.main2_popup_icon_food;

    }

    public static int geoBrandPopupLogo(int gbSeq) {

        switch (gbSeq) {

            case 1:
                return R.drawable.main2_popup_icon_food;

            case 2:
                return R.drawable.main2_popup_icon_activity;

            case 3:
                return R.drawable.main2_popup_icon_house;

            case 4:
                return R.drawable.main2_popup_icon_gift;

            case 5:
                return R.drawable.main2_popup_icon_farm;

            case 6:
                return R.drawable.main2_popup_icon_info;

        }

        return R.drawable.main2_popup_icon_food;

    }

    /**
     * Matches the code case-insensitively, so "etc_04" also gets the toilet pin. A null or unknown
     * code gets the same pin as ETC_01, and ETC_02 and ETC_03 share one pin.
     */
    public static int geoPOIMarker(String gbNm) {

        if ("ETC_01".equalsIgnoreCase(gbNm)) {

            return R.drawable.map_pin_trail_3_geo;

        }

        if ("ETC_02".equalsIgnoreCase(gbNm)) {

            return R.drawable.map_pin_trail_5b;

        }

        if ("ETC_03".equalsIgnoreCase(gbNm)) {

            return R.drawable.map_pin_trail_5b;

        }

        if ("ETC_04".equalsIgnoreCase(gbNm)) {

            return R.drawable.map_pin_etc_2toilet;

        }

        if ("ETC_05".equalsIgnoreCase(gbNm)) {

            return R.drawable.map_pin_etc_8cafe;

        }

        if ("ETC_06".equalsIgnoreCase(gbNm)) {

            return R.drawable.map_pin_etc_4snack;

        }

        if ("ETC_07".equalsIgnoreCase(gbNm)) {

            return R.drawable.map_pin_trail_1;

        }

        if ("ETC_08".equalsIgnoreCase(gbNm)) {

            return R.drawable.map_pin_trail_2;

        }

        if ("ETC_09".equalsIgnoreCase(gbNm)) {

            return R.drawable.map_pin_trail_4;

        }

        if ("ETC_10".equalsIgnoreCase(gbNm)) {

            return R.drawable.map_pin_etc_3parking;

        }

        if ("ETC_11".equalsIgnoreCase(gbNm)) {

            return R.drawable.map_pin_etc_1rest;

        }

        if ("ETC_12".equalsIgnoreCase(gbNm)) {

            return R.drawable.map_pin_etc_5police;

        }

        if ("ETC_13".equalsIgnoreCase(gbNm)) {

            return R.drawable.map_pin_etc_6cross;

        }

        if ("ETC_14".equalsIgnoreCase(gbNm)) {

            return R.drawable.map_pin_etc_9rest;

        }

        if ("ETC_15".equalsIgnoreCase(gbNm)) {

            return R.drawable.map_pin_etc_7_bus;

        }

        if ("ETC_16".equalsIgnoreCase(gbNm)) {

            return R.drawable.map_pin_etc2_start;

        }

        return R.drawable.map_pin_trail_3_geo;

    }

}
