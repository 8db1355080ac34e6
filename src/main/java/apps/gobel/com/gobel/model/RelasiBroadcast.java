/*
 * Mutable row for the broadcast list; ListAdapterBroadcast reads its public fields directly and
 * its checkboxes set the box flag.
 */
package apps.gobel.com.gobel.model;

public class RelasiBroadcast {
    public int id;
    public String userID;
    public String userFriend;
    public String namaUserFriend;
    public String type;
    public byte[] image;
    public boolean box;

    /**
     * The parameter order differs from the field order: _image comes before _type here.
     */
    public RelasiBroadcast(int _id, String _userID, String _userFriend, String _namaUserFriend, byte[] _image, String _type,
              boolean _box) {
        id = _id;
        userID = _userID;
        userFriend = _userFriend;
        namaUserFriend=_namaUserFriend;
        type = _type;
        image = _image;
        box = _box;
    }
}
