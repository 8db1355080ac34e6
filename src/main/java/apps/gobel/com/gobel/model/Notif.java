/*
 * Holds one notification record as six fields, each with a getter and setter, and performs no
 * validation.
 */
package apps.gobel.com.gobel.model;

public class Notif {

	/**
	 * Boxed Integer, so the no-argument constructor leaves id null.
	 */
	private Integer id;
	private String userID;
	private String userFriend;
	private String namaUserFriend;
	private String status;
	private String idSoal;

	/**
	 * Leaves every field null, for callers that fill the record through the setters.
	 */
	public Notif() {
	}

	/**
	 * Takes all six fields in declaration order.
	 */
	public Notif(Integer id, String userID, String userFriend, String namaUserFriend, String status, String idSoal) {
		this.id = id;
		this.userID = userID;
		this.userFriend = userFriend;
		this.namaUserFriend = namaUserFriend;
		this.status = status;
		this.idSoal = idSoal;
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

	public String getUserFriend() {
		return userFriend;
	}

	public void setUserFriend(String userFriend) {
		this.userFriend = userFriend;
	}

	public String getNamaUserFriend() {
		return namaUserFriend;
	}

	public void setNamaUserFriend(String namaUserFriend) {
		this.namaUserFriend = namaUserFriend;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIdSoal() {
		return idSoal;
	}

	public void setIdSoal(String idSoal) {
		this.idSoal = idSoal;
	}
}
