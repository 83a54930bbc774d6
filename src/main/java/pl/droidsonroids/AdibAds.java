package pl.droidsonroids;

/**
 * One house ad of the list AdibConfigs fetches. vis places it ("full" or "banner"), type routes
 * a tap ("bazaar", "play", "insta", else link).
 */
public class AdibAds {
    private String img_link;
    private String package_name;
    private String link;
    private String type;
    String vis;

    public String getImg_link() {
        return img_link;
    }

    public void setImg_link(String img_link) {
        this.img_link = img_link;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVis() {
        return vis;
    }

    public void setVis(String vis) {
        this.vis = vis;
    }
}
