package valtavan.bvb.zipunziptool.ModelFolder;

/**
 * One file from the media store: its id, display name, path and size in bytes.
 */
public class VALTAVAN_ModelCompress {

    private String id;
    private String displayName;
    private String path;
    private Long size;

    public void setId(String id) {
        this.id = id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }
}
