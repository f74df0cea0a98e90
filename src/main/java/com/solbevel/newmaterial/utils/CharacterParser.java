/*
 * Converts Chinese text to uppercase pinyin. Each GB2312 level-one character is mapped to its
 * position in that block, then the syllable whose range contains that position is looked up. The
 * constructor parses the table once into parallel arrays of syllables and start indexes, and
 * getInstance shares that one parser. getSelling walks the input, only uppercases ASCII, and sends
 * every other character to convert. Anything convert cannot place is kept as the uppercased
 * character.
 */
package com.solbevel.newmaterial.utils;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * 汉字转拼音(通讯录排序、字母索引用)。GB2312 一级汉字按拼音排列，表中是每个拼音在一级汉字区里的起始序号
 * (区位 0xB0A1 起，每区 94 字)；一级以外的字符原样保留。结果为大写，如 "张三" → "ZHANGSAN"
 */
public class CharacterParser {
    /**
     * Entries must stay in ascending order of start index, because convert binary-searches them;
     * each syllable covers indexes from its start up to one before the next entry's start.
     */
    private static final String TABLE =
            "a0,ai2,an15,ang24,ao27,ba36,bai54,ban62,bang77,bao89,bei106,ben121,beng125,bi131,bian155,"
            + "biao167,bie171,bin175,bing181,bo190,bu209,ca220,cai221,can232,cang239,cao244,ce249,ceng254,"
            + "cha256,chai267,chan270,chang280,chao293,che302,chen308,cheng318,chi333,chong349,chou354,chu366,"
            + "chuai382,chuan383,chuang390,chui396,chun401,chuo408,ci410,cong422,cou428,cu429,cuan433,cui436,"
            + "cun444,cuo447,da453,dai459,dan471,dang486,dao491,de503,deng506,di513,dian532,diao548,die557,"
            + "ding564,diu573,dong574,dou584,du592,duan606,dui612,dun616,duo625,e637,en650,er651,fa659,fan667,"
            + "fang684,fei695,fen707,feng722,fo737,fou738,fu739,ga784,gai786,gan792,gang803,gao812,ge822,"
            + "gei839,gen840,geng842,gong849,gou864,gu873,gua891,guai897,guan900,guang911,gui914,gun930,guo933,"
            + "ha939,hai940,han947,hang966,hao969,he978,hei996,hen998,heng1002,hong1007,hou1016,hu1023,hua1041,"
            + "huai1050,huan1055,huang1069,hui1083,hun1104,huo1110,ji1120,jia1173,jian1190,jiang1230,jiao1243,"
            + "jie1271,jin1298,jing1318,jiong1343,jiu1345,ju1362,juan1387,jue1394,jun1404,ka1415,kai1419,"
            + "kan1424,kang1430,kao1437,ke1441,ken1456,keng1460,kong1462,kou1466,ku1470,kua1477,kuai1482,"
            + "kuan1486,kuang1488,kui1496,kun1507,kuo1511,la1515,lai1522,lan1525,lang1540,lao1547,le1556,"
            + "lei1558,leng1569,li1572,lia1606,lian1607,liang1621,liao1632,lie1645,lin1650,ling1662,liu1676,"
            + "long1687,lou1696,lu1702,luan1736,lue1742,lun1744,luo1751,ma1763,mai1772,man1778,mang1787,"
            + "mao1793,me1805,mei1806,men1822,meng1825,mi1833,mian1847,miao1856,mie1864,min1866,ming1872,"
            + "miu1878,mo1879,mou1896,mu1899,na1914,nai1921,nan1926,nang1929,nao1930,ne1935,nei1936,nen1938,"
            + "neng1939,ni1940,nian1951,niang1958,niao1960,nie1962,nin1969,ning1970,niu1976,nong1980,nu1984,"
            + "nuan1988,nue1989,nuo1991,o1995,ou1996,pa2003,pai2009,pan2015,pang2023,pao2028,pei2035,pen2044,"
            + "peng2046,pi2060,pian2077,piao2081,pie2085,pin2087,ping2092,po2101,pou2109,pu2110,qi2125,qia2161,"
            + "qian2164,qiang2186,qiao2194,qie2209,qin2214,qing2225,qiong2238,qiu2240,qu2248,quan2261,que2272,"
            + "qun2280,ran2282,rang2286,rao2291,re2294,ren2296,reng2306,ri2308,rong2309,rou2319,ru2322,"
            + "ruan2332,rui2334,run2337,ruo2339,sa2341,sai2344,san2348,sang2352,sao2355,se2359,sen2362,"
            + "seng2363,sha2364,shai2373,shan2375,shang2391,shao2399,she2410,shen2422,sheng2438,shi2449,"
            + "shou2496,shu2506,shua2539,shuai2541,shuan2545,shuang2547,shui2550,shun2554,shuo2558,si2562,"
            + "song2578,sou2586,su2590,suan2602,sui2605,sun2616,suo2619,ta2627,tai2636,tan2645,tang2663,"
            + "tao2676,te2687,teng2688,ti2692,tian2707,tiao2715,tie2720,ting2723,tong2733,tou2746,tu2750,"
            + "tuan2761,tui2763,tun2769,tuo2772,wa2783,wai2790,wan2792,wang2809,wei2819,wen2852,weng2862,"
            + "wo2865,wu2874,xi2903,xia2938,xian2951,xiang2977,xiao2997,xie3015,xin3036,xing3046,xiong3061,"
            + "xiu3068,xu3077,xuan3096,xue3106,xun3112,ya3126,yan3142,yang3175,yao3192,ye3207,yi3222,yin3275,"
            + "ying3291,yo3309,yong3310,you3325,yu3345,yuan3390,yue3410,yun3420,za3432,zai3435,zan3442,"
            + "zang3446,zao3449,ze3463,zei3467,zen3468,zeng3469,zha3473,zhai3487,zhan3493,zhang3510,zhao3525,"
            + "zhe3535,zhen3545,zheng3561,zhi3576,zhong3619,zhou3630,zhu3644,zhua3670,zhuai3672,zhuan3673,"
            + "zhuang3679,zhui3686,zhun3692,zhuo3694,zi3705,zong3720,zou3727,zu3731,zuan3739,zui3741,zun3745,"
            + "zuo3747";
    private static final Charset GB2312 = Charset.forName("GB2312");
    /**
     * Built on the first getInstance call; the synchronized method keeps it to a single
     * construction.
     */
    private static CharacterParser instance;

    /**
     * Parallel to starts: spells[i] covers indexes from starts[i] up to starts[i + 1] - 1, and the
     * last entry runs to the end of the block.
     */
    private final String[] spells;
    private final int[] starts;

    private CharacterParser() {
        String[] items = TABLE.split(",");
        spells = new String[items.length];
        starts = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            // Splits an entry such as "bang77" at its first digit: the letters become "BANG" and
            // the rest parses to 77. Locale.ROOT keeps the uppercasing independent of the device
            // language.
            int d = 0;
            while (!Character.isDigit(items[i].charAt(d))) d++;
            spells[i] = items[i].substring(0, d).toUpperCase(Locale.ROOT);
            starts[i] = Integer.parseInt(items[i].substring(d));
        }
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** 单个字符的拼音；不在 GB2312 一级汉字区的返回 null */
    private String convert(char c) {
        byte[] b = String.valueOf(c).getBytes(GB2312);
        // A Chinese character in GB2312 takes two bytes, so any other length cannot be one and
        // returns null.
        if (b.length != 2) return null;
        // Rows start at lead byte 0xB0 and cells at trail byte 0xA1, with 94 cells per row, so
        // bytes 0xB0 0xA1 give index 0 and 0xB1 0xA1 give 94.
        int index = ((b[0] & 0xff) - 0xB0) * 94 + (b[1] & 0xff) - 0xA1;
        // 3755 is the size of the level-one block; level-two characters and symbols fall outside
        // it and give null.
        if (index < 0 || index >= 3755) return null;
        // Finds the last start not greater than index; rounding mid up makes lo = mid always
        // advance, so the loop ends. For example, index 20 lies between AN's start 15 and ANG's
        // start 24, so it returns AN.
        int lo = 0, hi = starts.length - 1;
        while (lo < hi) {
            int mid = (lo + hi + 1) >>> 1;
            if (starts[mid] <= index) lo = mid; else hi = mid - 1;
        }
        return spells[lo];
    }

    /** 整个词的拼音，ASCII 字母转大写，其它非汉字字符原样保留 */
    public String getSelling(String chs) {
        if (chs == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            // ASCII skips the lookup and is only uppercased, so "a1" becomes "A1".
            String spell = c < 128 ? null : convert(c);
            // Characters convert cannot place, such as level-two characters or full-width
            // punctuation, are appended as they are apart from case.
            sb.append(spell != null ? spell : String.valueOf(c).toUpperCase(Locale.ROOT));
        }
        return sb.toString();
    }
}
