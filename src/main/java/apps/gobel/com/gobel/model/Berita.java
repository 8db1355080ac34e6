/*
 * Carries the twelve fields of one berita through getters and setters only, with no checks, so any
 * field may be null. ListAdapterBerita reads judul, autor, createdDate and gambar from it for each
 * row.
 */
package apps.gobel.com.gobel.model;

/**
 * Plain holder for one berita (news item). tanggal is the day of the month it expires; the row with id 0 is the form's draft.
 */
public class Berita {
    /**
     * Boxed, so it stays null when built with the no-argument constructor; unboxing a null id
     * throws.
     */
    private Integer id;
    private String judul;
    private String autor;
    private String sumber;
    /**
     * Encoded picture bytes, which ListAdapterBerita decodes with BitmapFactory; null leaves the
     * row's image empty.
     */
    private byte[] gambar;
    private String berita;
    private String createdBy;
    /**
     * Kept as text and shown as is in the list row; no date parsing happens here.
     */
    private String createdDate;
    private String lastUpdate;
    /**
     * Boxed Integer, so callers that unbox it must handle null.
     */
    private Integer tanggal;
    private String flag;
    private String status;

    public Berita() {
    }

    /**
     * Stores every argument as given; the gambar array is kept by reference, not copied.
     */
    public Berita(Integer id, String judul, String autor, String sumber, byte[] gambar, String berita, String createdBy, String createdDate, String lastUpdate, Integer tanggal, String flag, String status) {
        this.id = id;
        this.judul = judul;
        this.autor = autor;
        this.sumber = sumber;
        this.gambar = gambar;
        this.berita = berita;
        this.createdBy = createdBy;
        this.createdDate = createdDate;
        this.lastUpdate = lastUpdate;
        this.tanggal = tanggal;
        this.flag = flag;
        this.status = status;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getJudul() {
        return judul;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public String getSumber() {
        return sumber;
    }

    public void setSumber(String sumber) {
        this.sumber = sumber;
    }

    /**
     * Returns the stored array itself, so changing its bytes changes this Berita.
     */
    public byte[] getGambar() {
        return gambar;
    }

    public void setGambar(byte[] gambar) {
        this.gambar = gambar;
    }

    public String getBerita() {
        return berita;
    }

    public void setBerita(String berita) {
        this.berita = berita;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public Integer getTanggal() {
        return tanggal;
    }

    public void setTanggal(Integer tanggal) {
        this.tanggal = tanggal;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
