/*
 * Carries the logged-in user's own profile, password included, between the local database and the
 * screens; DatabaseHandler.getUsers returns it by id. It holds data only, with an empty
 * constructor and one that fills all thirteen fields, and no field is checked or converted on the
 * way in. Unlike Relasi it has a password but no separate userID field.
 */
package apps.gobel.com.gobel.model;

/**
 * Plain holder for the logged-in user's own row of the local users table.
 */
public class Users {
    /**
     * The user's numeric id; after login the tests expect it to match the server's id for the same
     * username.
     */
    private Integer id;
    private String nama;
    private String username;
    private String password;
    private String type;
    private String handphone;
    private String jenisKelamin;
    private String tanggalLahir;
    private String sekolah;
    private String status;
    /**
     * Kept as text; nothing parses or compares it here.
     */
    private String lastUpdate;
    private String flag;
    /**
     * Same reference in and out, not a copy: editing the array edits this object's image.
     */
    private byte[] image;

    public Users() {
    }

    /**
     * Arguments follow the field order; password comes right after username, and eleven String
     * parameters sit in a row, so a swap still compiles.
     */
    public Users(Integer id, String nama, String username, String password, String type, String handphone, String jenisKelamin, String tanggalLahir, String sekolah, String status, String lastUpdate, String flag, byte[] image) {
        this.id = id;
        this.nama = nama;
        this.username = username;
        this.password = password;
        this.type = type;
        this.handphone = handphone;
        this.jenisKelamin = jenisKelamin;
        this.tanggalLahir = tanggalLahir;
        this.sekolah = sekolah;
        this.status = status;
        this.lastUpdate = lastUpdate;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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
