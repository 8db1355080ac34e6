/*
 * Carries one related user's profile between the local database and the screens, as
 * DatabaseHandler.getRelasi hands it back. It holds data only, with a no-argument constructor, a
 * constructor that fills every field, and a getter and setter per field. Nothing is validated or
 * converted: dates, gender and phone stay as the strings they were given.
 */
package apps.gobel.com.gobel.model;

/**
 * Plain holder for one relasi: another user's profile, keyed by that user's id. flag is Invite, Approve or deleted.
 */
public class Relasi {
    /**
     * Numeric key that DatabaseHandler.getRelasi looks the row up by; boxed, so it stays null
     * until set.
     */
    private Integer id;
    private String nama;
    private String username;
    private String type;
    private String handphone;
    private String jenisKelamin;
    private String tanggalLahir;
    private String sekolah;
    private String status;
    private String lastUpdate;
    /**
     * Kept apart from id; the two are never compared or synced here.
     */
    private String userID;
    private String flag;
    /**
     * Stored and returned by reference, not copied, so a caller that edits the array it passed in
     * or got back changes this object too; null when no image was set.
     */
    private byte[] image;

    public Relasi() {
    }

    /**
     * Arguments follow the field order exactly; with eleven String parameters in a row, a swapped
     * pair still compiles, so check the order at each call.
     */
    public Relasi(Integer id, String nama, String username, String type, String handphone, String jenisKelamin, String tanggalLahir, String sekolah, String status, String lastUpdate, String userID, String flag, byte[] image) {
        this.id = id;
        this.nama = nama;
        this.username = username;
        this.type = type;
        this.handphone = handphone;
        this.jenisKelamin = jenisKelamin;
        this.tanggalLahir = tanggalLahir;
        this.sekolah = sekolah;
        this.status = status;
        this.lastUpdate = lastUpdate;
        this.userID = userID;
        this.flag = flag;
        this.image = image;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHandphone() {
        return handphone;
    }

    public void setHandphone(String handphone) {
        this.handphone = handphone;
    }

    public String getJenisKelamin() {
        return jenisKelamin;
    }

    public void setJenisKelamin(String jenisKelamin) {
        this.jenisKelamin = jenisKelamin;
    }

    public String getTanggalLahir() {
        return tanggalLahir;
    }

    public void setTanggalLahir(String tanggalLahir) {
        this.tanggalLahir = tanggalLahir;
    }

    public String getSekolah() {
        return sekolah;
    }

    public void setSekolah(String sekolah) {
        this.sekolah = sekolah;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
