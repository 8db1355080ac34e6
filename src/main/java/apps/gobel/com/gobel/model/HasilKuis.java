/*
 * Holds one quiz-result record as plain fields, each with a getter and setter, and does no
 * checking or conversion of the values it is given.
 */
package apps.gobel.com.gobel.model;

public class HasilKuis {

	/**
	 * Integer rather than int, so a record built with the no-argument constructor or the id-less
	 * constructor has a null id until setId is called.
	 */
	private Integer id;
	private String soalID;
	private String userIDPengirim;
	private String userIDPenerima;
	private String status;
	private String jawab;
	private String kunciJawaban;
	private String hasil;
	/**
	 * Both skor and point are boxed, so they can be null and must be checked before being unboxed
	 * for arithmetic.
	 */
	private Integer skor;
	private Integer point;
	private String kodeKuis;
	/**
	 * createdDate and lastUpdate are kept as Strings and no date format is parsed or enforced
	 * here, so the text the caller passes comes back unchanged.
	 */
	private String createdDate;
	private String lastUpdate;

	/**
	 * Leaves every field null, for callers that fill the record through the setters.
	 */
	public HasilKuis() {
	}

	/**
	 * Full constructor, taking the id along with every other field in declaration order.
	 */
	public HasilKuis(Integer id, String soalID, String userIDPengirim, String userIDPenerima, String status, String jawab, String kunciJawaban, String hasil, Integer skor, Integer point, String kodeKuis, String createdDate, String lastUpdate) {
		this.id = id;
		this.soalID = soalID;
		this.userIDPengirim = userIDPengirim;
		this.userIDPenerima = userIDPenerima;
		this.status = status;
		this.jawab = jawab;
		this.kunciJawaban = kunciJawaban;
		this.hasil = hasil;
		this.skor = skor;
		this.point = point;
		this.kodeKuis = kodeKuis;
		this.createdDate = createdDate;
		this.lastUpdate = lastUpdate;
	}

	/**
	 * Same as the full constructor but without the id, which stays null until setId is called.
	 */
	public HasilKuis(String soalID, String userIDPengirim, String userIDPenerima, String status, String jawab, String kunciJawaban, String hasil, Integer skor, Integer point, String kodeKuis, String createdDate, String lastUpdate) {
		this.soalID = soalID;
		this.userIDPengirim = userIDPengirim;
		this.userIDPenerima = userIDPenerima;
		this.status = status;
		this.jawab = jawab;
		this.kunciJawaban = kunciJawaban;
		this.hasil = hasil;
		this.skor = skor;
		this.point = point;
		this.kodeKuis = kodeKuis;
		this.createdDate = createdDate;
		this.lastUpdate = lastUpdate;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSoalID() {
		return soalID;
	}

	public void setSoalID(String soalID) {
		this.soalID = soalID;
	}

	public String getUserIDPengirim() {
		return userIDPengirim;
	}

	public void setUserIDPengirim(String userIDPengirim) {
		this.userIDPengirim = userIDPengirim;
	}

	public String getUserIDPenerima() {
		return userIDPenerima;
	}

	public void setUserIDPenerima(String userIDPenerima) {
		this.userIDPenerima = userIDPenerima;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getJawab() {
		return jawab;
	}

	public void setJawab(String jawab) {
		this.jawab = jawab;
	}

	public String getKunciJawaban() {
		return kunciJawaban;
	}

	public void setKunciJawaban(String kunciJawaban) {
		this.kunciJawaban = kunciJawaban;
	}

	public String getHasil() {
		return hasil;
	}

	public void setHasil(String hasil) {
		this.hasil = hasil;
	}

	public Integer getSkor() {
		return skor;
	}

	public void setSkor(Integer skor) {
		this.skor = skor;
	}

	public Integer getPoint() {
		return point;
	}

	public void setPoint(Integer point) {
		this.point = point;
	}

	public String getKodeKuis() {
		return kodeKuis;
	}

	public void setKodeKuis(String kodeKuis) {
		this.kodeKuis = kodeKuis;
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

}
