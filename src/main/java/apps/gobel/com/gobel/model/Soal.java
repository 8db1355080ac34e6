/*
 * Carries one question between the server replies, the local table and the screens: its text, up
 * to five choice texts, the answer key, subject, owner and point value. It holds data only; the
 * fourteen-argument constructor fills every field except type and flag, which stay null until
 * their setters run. Nothing here checks that the key names a filled choice or that point is set.
 */
package apps.gobel.com.gobel.model;

/**
 * Plain holder for one soal (question) written by a teacher. type and flag are not stored in the local table.
 */
public class Soal {
    /**
     * Local numeric key, separate from soalID.
     */
    private Integer id;
    private String pertanyaan;
    private String pilihanA;
    private String pilihanB;
    /**
     * Choices C to E may be empty strings, as for a two-choice question; nothing marks how many
     * choices are in use.
     */
    private String pilihanC;
    private String pilihanD;
    private String pilihanE;
    /**
     * Holds the letter of the right choice; in the test data A pairs with pilihanA.
     */
    private String kunciJawaban;
    private String mataPelajaran;
    private String userID;
    private String status;
    /**
     * Kind of soal; the test data sends kuis.
     */
    private String typeSoal;
    /**
     * The key DatabaseHandler.getSoalbySoalID searches by, kept as text rather than a number,
     * unlike id.
     */
    private String soalID;
    /**
     * Boxed, so it may be null; unboxing it into an int then throws NullPointerException.
     */
    private Integer point;
    private String type;
    private String flag;

    public Soal() {
    }

    /**
     * Leaves type and flag null; set them afterwards when a caller needs them. Twelve of the
     * fourteen parameters are Strings, so a swapped pair still compiles.
     */
    public Soal(Integer id, String pertanyaan, String pilihanA, String pilihanB, String pilihanC, String pilihanD, String pilihanE, String kunciJawaban, String mataPelajaran, String userID, String status, String typeSoal, String soalID, Integer point) {
        this.id = id;
        this.pertanyaan = pertanyaan;
        this.pilihanA = pilihanA;
        this.pilihanB = pilihanB;
        this.pilihanC = pilihanC;
        this.pilihanD = pilihanD;
        this.pilihanE = pilihanE;
        this.kunciJawaban = kunciJawaban;
        this.mataPelajaran = mataPelajaran;
        this.userID = userID;
        this.status = status;
        this.typeSoal = typeSoal;
        this.soalID = soalID;
        this.point = point;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPertanyaan() {
        return pertanyaan;
    }

    public void setPertanyaan(String pertanyaan) {
        this.pertanyaan = pertanyaan;
    }

    public String getPilihanA() {
        return pilihanA;
    }

    public void setPilihanA(String pilihanA) {
        this.pilihanA = pilihanA;
    }

    public String getPilihanB() {
        return pilihanB;
    }

    public void setPilihanB(String pilihanB) {
        this.pilihanB = pilihanB;
    }

    public String getPilihanC() {
        return pilihanC;
    }

    public void setPilihanC(String pilihanC) {
        this.pilihanC = pilihanC;
    }

    public String getPilihanD() {
        return pilihanD;
    }

    public void setPilihanD(String pilihanD) {
        this.pilihanD = pilihanD;
    }

    public String getPilihanE() {
        return pilihanE;
    }

    public void setPilihanE(String pilihanE) {
        this.pilihanE = pilihanE;
    }

    public String getKunciJawaban() {
        return kunciJawaban;
    }

    public void setKunciJawaban(String kunciJawaban) {
        this.kunciJawaban = kunciJawaban;
    }

    public String getMataPelajaran() {
        return mataPelajaran;
    }

    public void setMataPelajaran(String mataPelajaran) {
        this.mataPelajaran = mataPelajaran;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTypeSoal() {
        return typeSoal;
    }

    public void setTypeSoal(String typeSoal) {
        this.typeSoal = typeSoal;
    }

    public String getSoalID() {
        return soalID;
    }

    public void setSoalID(String soalID) {
        this.soalID = soalID;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
