/*
 * Plain data holder for one user's score record: user ID, score, points earned, points redeemed,
 * points available, a status string and an optional numeric id. It carries no logic, so nothing
 * here keeps the three point fields consistent with each other. Values go in through a constructor
 * or the setters and come out through the getters.
 */
package apps.gobel.com.gobel.model;

public class SkorPoint {
    /**
     * All fields are boxed, so any of them can be null, and each one stays null after the
     * no-argument constructor until a setter runs.
     */
    private Integer id;
    private String userID;
    private Integer skor;
    private Integer point;
    private Integer reedemPoint;
    private Integer availablePoint;
    private String status;

    public SkorPoint() {
    }

    public SkorPoint(Integer id, String userID, Integer skor, Integer point, Integer reedemPoint, Integer availablePoint, String status) {
        this.id = id;
        this.userID = userID;
        this.skor = skor;
        this.point = point;
        this.reedemPoint = reedemPoint;
        this.availablePoint = availablePoint;
        this.status = status;
    }

    /**
     * Same as the full constructor but leaves id null, for a record whose id is not known yet.
     */
    public SkorPoint(String userID, Integer skor, Integer point, Integer reedemPoint, Integer availablePoint, String status) {
        this.userID = userID;
        this.skor = skor;
        this.point = point;
        this.reedemPoint = reedemPoint;
        this.availablePoint = availablePoint;
        this.status = status;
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

    public Integer getReedemPoint() {
        return reedemPoint;
    }

    public void setReedemPoint(Integer reedemPoint) {
        this.reedemPoint = reedemPoint;
    }

    public Integer getAvailablePoint() {
        return availablePoint;
    }

    public void setAvailablePoint(Integer availablePoint) {
        this.availablePoint = availablePoint;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
