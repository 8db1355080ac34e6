/*
 * Carries one point redemption. PointReedemFragmentActivity fills userID, pointReedem,
 * kodeTransaksi, keterangan and waktu from the server's answer, and ListAdapterReedem shows
 * kodeTransaksi and pointReedem.
 */
package apps.gobel.com.gobel.model;

/**
 * Plain holder for one point redemption.
 */
public class Reedem {
    /**
     * Left null by the reedem screen, which builds the object with the no-argument constructor and
     * never sets it.
     */
    private Integer id;
    private String userID;
    /**
     * Boxed; in the list an unset value prints as null point.
     */
    private Integer pointReedem;
    private String kodeTransaksi;
    private String keterangan;
    /**
     * Kept as the server's text, unparsed.
     */
    private String waktu;

    public Reedem() {
    }

    public Reedem(Integer id, String userID, Integer pointReedem, String kodeTransaksi, String keterangan, String waktu) {
        this.id = id;
        this.userID = userID;
        this.pointReedem = pointReedem;
        this.kodeTransaksi = kodeTransaksi;
        this.keterangan = keterangan;
        this.waktu = waktu;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public Integer getPointReedem() {
        return pointReedem;
    }

    public void setPointReedem(Integer pointReedem) {
        this.pointReedem = pointReedem;
    }

    public String getKodeTransaksi() {
        return kodeTransaksi;
    }

    public void setKodeTransaksi(String kodeTransaksi) {
        this.kodeTransaksi = kodeTransaksi;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getWaktu() {
        return waktu;
    }

    public void setWaktu(String waktu) {
        this.waktu = waktu;
    }
}
