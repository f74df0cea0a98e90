/*
 * Describes content to share: title, summary, image or local image path, share id and message, and
 * extends BaseResult typed with itself. Title, summary, both images, share id and type have
 * setters, so a share can be built or adjusted after it is created. Id, api_name, share_msg and
 * jumpDic are read-only and keep whatever values they were filled with.
 */
package com.solbevel.newmaterial.bean;

/**
 * 分享内容；msg 为分享链接（相对路径需加服务器前缀）
 */
public class ShareBean extends BaseResult<ShareBean> {
    private String id;
    private String api_name;
    private String title;
    private String zhaiyao;
    private String img;
    private String localImage;// 本地图片路径
    private String share_id;
    private String share_msg;
    /**
     * The int type has a setter, but its values are not interpreted anywhere in this class.
     */
    private int type;
    /**
     * Banner-style jump target attached to the share; it has no setter here.
     */
    private HomeBanner jumpDic;

    public String getId() {
        return id;
    }

    public String getApi_name() {
        return api_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public void setZhaiyao(String zhaiyao) {
        this.zhaiyao = zhaiyao;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLocalImage() {
        return localImage;
    }

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public String getShare_msg() {
        return share_msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HomeBanner getJumpDic() {
        return jumpDic;
    }
}
