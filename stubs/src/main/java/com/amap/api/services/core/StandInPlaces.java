package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the place data behind AMap's search web service (help.Inputtips and
 * poisearch.PoiSearch), which can't be reached here: a small table of places, answered whatever
 * the city asked (AMap falls back to the whole country too). A line (地铁2号线) has no single point,
 * as AMap's tips for lines have none; it is a tip only, not a POI.
 */
public final class StandInPlaces {

    /** name, address, district, lat, lng (NaN: no point) */
    private static final Object[][] PLACES = {
            {"五一广场", "五一大道与黄兴中路交汇处", "湖南省长沙市芙蓉区", 28.19510, 112.97680},
            {"长沙火车站", "车站北路", "湖南省长沙市芙蓉区", 28.19460, 113.01270},
            {"长沙南站", "花侯路", "湖南省长沙市雨花区", 28.14900, 113.06520},
            {"长沙市政府", "岳麓大道218号", "湖南省长沙市岳麓区", 28.22820, 112.93880},
            {"长沙IFS国金中心", "解放西路188号", "湖南省长沙市芙蓉区", 28.19460, 112.97720},
            {"长沙地铁2号线", "", "湖南省长沙市", Double.NaN, Double.NaN},
            {"长沙市第一医院", "营盘路311号", "湖南省长沙市开福区", 28.21370, 112.98470},
            {"长沙汽车南站", "中意一路", "湖南省长沙市天心区", 28.11360, 112.99370},
            {"长沙汽车西站", "枫林三路", "湖南省长沙市岳麓区", 28.22020, 112.89870},
            {"长沙市图书馆", "新民路7号", "湖南省长沙市岳麓区", 28.22790, 112.94200},
            {"长沙海底世界", "三一大道", "湖南省长沙市开福区", 28.24330, 113.03980},
            {"长沙世界之窗", "三一大道485号", "湖南省长沙市开福区", 28.25400, 113.05100},
            {"长沙县政府", "星沙开元东路", "湖南省长沙市长沙县", 28.24660, 113.08030},
            {"长沙梅溪湖国际文化艺术中心", "梅溪湖路", "湖南省长沙市岳麓区", 28.19960, 112.86600},
            {"长沙黄花国际机场", "机场大道", "湖南省长沙市长沙县", 28.18920, 113.21960},
            {"橘子洲", "橘子洲头", "湖南省长沙市岳麓区", 28.18630, 112.95600},
            {"岳麓山", "登高路58号", "湖南省长沙市岳麓区", 28.18620, 112.93900},
            {"湖南大学", "麓山南路2号", "湖南省长沙市岳麓区", 28.17810, 112.94180},
            {"湖南省博物馆", "东风路50号", "湖南省长沙市开福区", 28.21160, 112.99320},
            {"烈士公园", "东风路", "湖南省长沙市开福区", 28.21150, 112.99980},
            {"天心阁", "天心路17号", "湖南省长沙市天心区", 28.18800, 112.98220},
            {"天安门", "东长安街", "北京市东城区", 39.90870, 116.39750},
            {"北京南站", "永外大街车站路12号", "北京市丰台区", 39.86500, 116.37860},
            {"北京西站", "莲花池东路118号", "北京市丰台区", 39.89480, 116.32200},
    };

    private StandInPlaces() {
    }

    /** The places whose names hold the keyword, in table order: {name, address, district, point or null, id}. */
    public static List<Object[]> find(String keyword) {
        List<Object[]> found = new ArrayList<>();
        for (int i = 0; i < PLACES.length; i++) {
            Object[] p = PLACES[i];
            if (((String) p[0]).toLowerCase().contains(keyword.toLowerCase())) {
                double lat = (Double) p[3];
                found.add(new Object[]{p[0], p[1], p[2], Double.isNaN(lat) ? null : new LatLonPoint(lat, (Double) p[4]),
                        String.format("B0SI%06d", i)});
            }
        }
        return found;
    }
}
