/*
 * Holds one Pesan record as six fields with getters and setters, applying no checks to the values.
 */
package apps.gobel.com.gobel.model;

public class Pesan {

	/**
	 * Integer, so it can be null; the five-argument constructor and the no-argument one both leave
	 * it null until setId is called.
	 */
	private Integer id;
	private String userIDPengirim;
	private String userIDPenerima;
	private String isiPesan;
	/**
	 * waktu is stored as a String, with no format enforced.
	 */
	private String waktu;
	private String status;

	public Pesan() {
	}

	/**
	 * Takes a primitive int id, which is autoboxed into the Integer field, so this path always
	 * sets a non-null id.
	 */
	public Pesan(int id, String userIDPengirim, String userIDPenerima, String isiPesan, String waktu, String status) {
		this.id = id;
		this.userIDPengirim = userIDPengirim;
		this.userIDPenerima = userIDPenerima;
		this.isiPesan = isiPesan;
		this.waktu = waktu;
		this.status = status;
	}

	public Pesan(String userIDPengirim, String userIDPenerima, String isiPesan, String waktu, String status) {
		this.userIDPengirim = userIDPengirim;
		this.userIDPenerima = userIDPenerima;
		this.isiPesan = isiPesan;
		this.waktu = waktu;
		this.status = status;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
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

	public String getIsiPesan() {
		return isiPesan;
	}

	public void setIsiPesan(String isiPesan) {
		this.isiPesan = isiPesan;
	}

	public String getWaktu() {
		return waktu;
	}

	public void setWaktu(String waktu) {
		this.waktu = waktu;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
