/*
 * Carries one received soal: its question, five choices, the sender and subject fields, the
 * student's jawab and point, and some identity and status texts. It has only getters and setters,
 * with no checks, so any field may be null.
 */
package apps.gobel.com.gobel.model;

/**
 * Plain holder for one kuis: a soal received by a student. pengirim is the sender's user id. type, userID, kunciJawaban and flag are not stored in the local table.
 */
public class Kuis {
    /**
     * Boxed, so it stays null when built with the no-argument constructor.
     */
    private Integer id;
    private String pertanyaan;
    /**
     * pilihanA to pilihanE hold the five answer choices, in order A to E.
     */
    private String pilihanA;
    private String pilihanB;
    private String pilihanC;
    private String pilihanD;
    private String pilihanE;
    private String pengirim;
    private String mataPelajaran;
    private String status;
    private String typeSoal;
    private String soalID;
    private String kodeKuis;
    /**
     * Stays null until the setter or the constructor supplies it.
     */
    private String jawab;
    /**
     * Boxed; callers that unbox point must handle the null that the no-argument constructor
     * leaves.
     */
    private Integer point;
    /**
     * type, userID, kunciJawaban and flag have no constructor parameter and stay null until their
     * setters run.
     */
    private String type;
    private String userID;
    private String kunciJawaban;
    private String flag;

    public Kuis() {
    }

    /**
     * Takes fifteen values in field order, id through point, and stores each as given.
     */
    public Kuis(Integer id, String pertanyaan, String pilihanA, String pilihanB, String pilihanC, String pilihanD, String pilihanE, String pengirim, String mataPelajaran, String status, String typeSoal, String soalID, String kodeKuis, String jawab, Integer point) {
        this.id = id;
        this.pertanyaan = pertanyaan;
        this.pilihanA = pilihanA;
        this.pilihanB = pilihanB;
        this.pilihanC = pilihanC;
        this.pilihanD = pilihanD;
        this.pilihanE = pilihanE;
        this.pengirim = pengirim;
        this.mataPelajaran = mataPelajaran;
        this.status = status;
        this.typeSoal = typeSoal;
        this.soalID = soalID;
        this.kodeKuis = kodeKuis;
        this.jawab = jawab;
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

    public String getPengirim() {
        return pengirim;
    }

    public void setPengirim(String pengirim) {
        this.pengirim = pengirim;
    }

    public String getMataPelajaran() {
        return mataPelajaran;
    }

    public void setMataPelajaran(String mataPelajaran) {
        this.mataPelajaran = mataPelajaran;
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

    public String getKodeKuis() {
        return kodeKuis;
    }

    public void setKodeKuis(String kodeKuis) {
        this.kodeKuis = kodeKuis;
    }

    public String getJawab() {
        return jawab;
    }

    public void setJawab(String jawab) {
        this.jawab = jawab;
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

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getKunciJawaban() {
        return kunciJawaban;
    }

    public void setKunciJawaban(String kunciJawaban) {
        this.kunciJawaban = kunciJawaban;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
