/*
 * Keeps the app's local data in one SQLite database of nine tables and maps each table to and from
 * a model object: soal and kuis items, kuis results, users, relasi entries, mading and berita
 * posts, score totals and point redemptions. Each table has an integer id primary key; most insert
 * methods copy that id from the model, while the soal and reedem inserts leave it out so SQLite
 * assigns it. Reads either run a typed query with an explicit column list or a SELECT *, and then
 * read cursor values by position, so every index in a getter must follow the column order of the
 * matching CREATE statement. Insert, delete and count methods close the connection when they
 * finish, while reads and updates leave it open; the helper reopens a closed connection on its
 * next getReadableDatabase or getWritableDatabase call.
 */
package apps.gobel.com.gobel.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import apps.gobel.com.gobel.model.Berita;
import apps.gobel.com.gobel.model.HasilKuis;
import apps.gobel.com.gobel.model.Kuis;
import apps.gobel.com.gobel.model.Mading;
import apps.gobel.com.gobel.model.Reedem;
import apps.gobel.com.gobel.model.Relasi;
import apps.gobel.com.gobel.model.SkorPoint;
import apps.gobel.com.gobel.model.Soal;
import apps.gobel.com.gobel.model.Users;

import java.util.ArrayList;
import java.util.List;

/**
 * As a SQLiteOpenHelper subclass it does not touch the database file until the first
 * getReadableDatabase or getWritableDatabase call, which runs onCreate or onUpgrade when needed;
 * no method keeps a connection in a field, and each one asks the helper for it again.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "gobel";

	// Table Names
	private static final String TABLE_RELASI = "relasi";
	/**
	 * Each table name below is also a valid argument for getCount and getMaxID, which paste their
	 * argument directly into the SQL text.
	 */
	private static final String TABLE_USERS = "users";
	private static final String TABLE_SOAL = "soal";
	private static final String TABLE_KUIS = "kuis";
	private static final String TABLE_MADING = "mading";
	private static final String TABLE_BERITA = "berita";
	private static final String TABLE_SkorPoint = "skorpoint";
	private static final String TABLE_REEDEM = "reedem";
	private static final String TABLE_HASILKUIS = "hasilkuis";

	// Common column names
	private static final String KEY_ID = "id";
	/**
	 * These shared names are used directly by the skorpoint and reedem tables; the same strings
	 * come back under per-table names further down, so changing one of them here does not rename
	 * the per-table columns.
	 */
	private static final String KEY_status = "status";
	private static final String KEY_useriID = "userID";

	// Relasi Table - column names
	private static final String KEY_relasi_nama = "nama";
	/**
	 * Relasi columns match the users columns except that relasi has a userID column and no
	 * password; image is the only BLOB column, and the readers expect them in exactly this order
	 * after id.
	 */
	private static final String KEY_relasi_username = "username";
	private static final String KEY_relasi_type = "type";
	private static final String KEY_relasi_handphone = "handphone";
	private static final String KEY_relasi_jenisKelamin = "jenisKelamin";
	private static final String KEY_relasi_tanggalLahir = "tanggalLahir";
	private static final String KEY_relasi_sekolah = "sekolah";
	private static final String KEY_relasi_status = "status";
	private static final String KEY_relasi_lastUpdate = "lastUpdate";
	private static final String KEY_relasi_userID = "userID";
	private static final String KEY_relasi_flag = "flag";
	private static final String KEY_relasi_image = "image";

	// Users Table - column names
	private static final String KEY_users_nama = "nama";
	/**
	 * Users columns; getUsers and getAllUsers read them by position in this order after id, with
	 * image at index 12 read as a BLOB.
	 */
	private static final String KEY_users_username = "username";
	private static final String KEY_users_password = "password";
	private static final String KEY_users_type = "type";
	private static final String KEY_users_handphone = "handphone";
	private static final String KEY_users_jenisKelamin = "jenisKelamin";
	private static final String KEY_users_tanggalLahir = "tanggalLahir";
	private static final String KEY_users_sekolah = "sekolah";
	private static final String KEY_users_status = "status";
	private static final String KEY_users_lastUpdate = "lastUpdate";
	private static final String KEY_users_flag = "flag";
	private static final String KEY_users_image = "image";

	// Soal Table - column names
	private static final String KEY_soal_pertanyaan = "pertanyaan";
	/**
	 * Soal columns in CREATE order; point is the only INTEGER column besides id, and soalID is a
	 * plain TEXT column with no uniqueness constraint.
	 */
	private static final String KEY_soal_pilihanA = "pilihanA";
	private static final String KEY_soal_pilihanB = "pilihanB";
	private static final String KEY_soal_pilihanC = "pilihanC";
	private static final String KEY_soal_pilihanD = "pilihanD";
	private static final String KEY_soal_pilihanE = "pilihanE";
	private static final String KEY_soal_kunciJawaban = "kunciJawaban";
	private static final String KEY_soal_mataPelajaran = "mataPelajaran";
	private static final String KEY_soal_userID = "userID";
	private static final String KEY_soal_status = "status";
	private static final String KEY_soal_typeSoal = "typeSoal";
	private static final String KEY_soal_soalID = "soalID";
	private static final String KEY_soal_point = "point";

	// Kuis Table - column names
	private static final String KEY_kuis_pertanyaan = "pertanyaan";
	private static final String KEY_kuis_pilihanA = "pilihanA";
	private static final String KEY_kuis_pilihanB = "pilihanB";
	private static final String KEY_kuis_pilihanC = "pilihanC";
	private static final String KEY_kuis_pilihanD = "pilihanD";
	private static final String KEY_kuis_pilihanE = "pilihanE";
	private static final String KEY_kuis_pengirim = "pengirim";
	private static final String KEY_kuis_mataPelajaran = "mataPelajaran";
	private static final String KEY_kuis_status = "status";
	/**
	 * The kuis typeSoal value is stored under a column named flag, so any SQL written against the
	 * kuis table has to say flag, not typeSoal.
	 */
	private static final String KEY_kuis_typeSoal = "flag";
	private static final String KEY_kuis_soalID = "soalID";
	/**
	 * kodeKuis and jawab follow soalID, which places point at cursor index 14 in every kuis
	 * reader.
	 */
	private static final String KEY_kuis_kodeKuis = "kodeKuis";
	private static final String KEY_kuis_jawab = "jawab";
	private static final String KEY_kuis_point = "point";

	// Mading Table - column names
	private static final String KEY_mading_judul = "judul";
	private static final String KEY_mading_autor = "autor";
	private static final String KEY_mading_sumber = "sumber";
	/**
	 * The mading gambar value is a byte array stored under the column name handphone, declared
	 * BLOB in the mading table.
	 */
	private static final String KEY_mading_gambar = "handphone";
	/**
	 * The mading text body is stored under the column name jenisKelamin; only the constant name
	 * tells it apart from the users column of the same string.
	 */
	private static final String KEY_mading_berita = "jenisKelamin";
	private static final String KEY_mading_createdBy = "createdBy";
	private static final String KEY_mading_createdDate = "createdDate";
	private static final String KEY_mading_lastUpdate = "lastUpdate";
	/**
	 * tanggal is declared INTEGER and the readers parse it back with Integer.parseInt, so it must
	 * never be NULL in a row that gets read.
	 */
	private static final String KEY_mading_tanggal = "tanggal";
	private static final String KEY_mading_flag = "flag";
	private static final String KEY_mading_status = "status";

	// Berita Table - column names
	private static final String KEY_berita_judul = "judul";
	private static final String KEY_berita_autor = "autor";
	private static final String KEY_berita_sumber = "sumber";
	/**
	 * As in mading, the berita image bytes go under the column name handphone, declared BLOB.
	 */
	private static final String KEY_berita_gambar = "handphone";
	/**
	 * The berita text body uses the column name jenisKelamin, exactly as in the mading table.
	 */
	private static final String KEY_berita_berita = "jenisKelamin";
	private static final String KEY_berita_createdBy = "createdBy";
	private static final String KEY_berita_createdDate = "createdDate";
	private static final String KEY_berita_lastUpdate = "lastUpdate";
	/**
	 * getAllBeritabyFlag compares this INTEGER column numerically against its argument.
	 */
	private static final String KEY_berita_tanggal = "tanggal";
	private static final String KEY_berita_flag = "flag";
	private static final String KEY_berita_status = "status";

	// SkorPoint Table - column names
	private static final String KEY_skor = "skor";
	/**
	 * skor, point, reedempoint and availablepoint are INTEGER columns that getSkorPoint parses
	 * back through Integer.valueOf, so a NULL in any of them cannot be read.
	 */
	private static final String KEY_point = "point";
	private static final String KEY_reedempoint = "reedempoint";
	private static final String KEY_availablepoint = "availablepoint";

	// Reedem Table - column names
	private static final String KEY_reedem_useriID = "userID";
	/**
	 * The reedem table is created and written with KEY_useriID; this per-table constant has the
	 * same string, userID.
	 */
	private static final String KEY_reedem_pointReedem = "pointReedem";
	private static final String KEY_reedem_kodeTransaksi = "kodeTransaksi";
	private static final String KEY_reedem_keterangan = "keterangan";
	private static final String KEY_reedem_waktu = "waktu";

	// HasilKuis Table - column names
	private static final String KEY_hasilkuis_soalID = "soalID";
	/**
	 * HasilKuis columns in CREATE order; skor and point at cursor indexes 8 and 9 are the only
	 * INTEGER fields after id, and every reader parses them with Integer.parseInt.
	 */
	private static final String KEY_hasilkuis_userIDPengirim = "userIDPengirim";
	private static final String KEY_hasilkuis_userIDPenerima = "userIDPenerima";
	private static final String KEY_hasilkuis_status = "status";
	private static final String KEY_hasilkuis_jawab = "jawab";
	private static final String KEY_hasilkuis_kunciJawaban = "kunciJawaban";
	private static final String KEY_hasilkuis_hasil = "hasil";
	private static final String KEY_hasilkuis_skor = "skor";
	private static final String KEY_hasilkuis_point = "point";
	private static final String KEY_hasilkuis_kodeKuis = "kodeKuis";
	private static final String KEY_hasilkuis_createdDate = "createdDate";
	private static final String KEY_hasilkuis_lastUpdate = "lastUpdate";

	// Table Create Statements
	// Relasi table create statement
	private static final String CREATE_TABLE_RELASI = "CREATE TABLE "
			+ TABLE_RELASI + "("
			+ KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_relasi_nama + " TEXT,"
			+ KEY_relasi_username + " TEXT,"
			+ KEY_relasi_type + " TEXT,"
			+ KEY_relasi_handphone + " TEXT,"
			+ KEY_relasi_jenisKelamin + " TEXT,"
			+ KEY_relasi_tanggalLahir + " TEXT,"
			+ KEY_relasi_sekolah + " TEXT,"
			+ KEY_relasi_status + " TEXT,"
			+ KEY_relasi_lastUpdate + " TEXT,"
			+ KEY_relasi_userID + " TEXT,"
			+ KEY_relasi_flag + " TEXT,"
			+ KEY_relasi_image + " BLOB "
			+ ")";

	// Users table create statement
	private static final String CREATE_TABLE_USERS = "CREATE TABLE "
			+ TABLE_USERS + "("
			+ KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_users_nama + " TEXT,"
			+ KEY_users_username + " TEXT,"
			+ KEY_users_password + " TEXT,"
			+ KEY_users_type + " TEXT,"
			+ KEY_users_handphone + " TEXT,"
			+ KEY_users_jenisKelamin + " TEXT,"
			+ KEY_users_tanggalLahir + " TEXT,"
			+ KEY_users_sekolah + " TEXT,"
			+ KEY_users_status + " TEXT,"
			+ KEY_users_lastUpdate + " TEXT,"
			+ KEY_users_flag + " TEXT,"
			+ KEY_users_image + " BLOB "
			+ ")";

	// Soal table create statement
	private static final String CREATE_TABLE_SOAL = "CREATE TABLE "
			+ TABLE_SOAL + "("
			+ KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_soal_pertanyaan + " TEXT,"
			+ KEY_soal_pilihanA + " TEXT,"
			+ KEY_soal_pilihanB + " TEXT,"
			+ KEY_soal_pilihanC + " TEXT,"
			+ KEY_soal_pilihanD + " TEXT,"
			+ KEY_soal_pilihanE + " TEXT,"
			+ KEY_soal_kunciJawaban + " TEXT,"
			+ KEY_soal_mataPelajaran + " TEXT,"
			+ KEY_soal_userID + " TEXT,"
			+ KEY_soal_status + " TEXT,"
			+ KEY_soal_typeSoal + " TEXT,"
			+ KEY_soal_soalID + " TEXT, "
			+ KEY_soal_point + " INTEGER "
			+ ")";

	// Kuis table create statement
	private static final String CREATE_TABLE_KUIS = "CREATE TABLE "
			+ TABLE_KUIS + "("
			+ KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_kuis_pertanyaan + " TEXT,"
			+ KEY_kuis_pilihanA + " TEXT,"
			+ KEY_kuis_pilihanB + " TEXT,"
			+ KEY_kuis_pilihanC + " TEXT,"
			+ KEY_kuis_pilihanD + " TEXT,"
			+ KEY_kuis_pilihanE + " TEXT,"
			+ KEY_kuis_pengirim + " TEXT,"
			+ KEY_kuis_mataPelajaran + " TEXT,"
			+ KEY_kuis_status + " TEXT,"
			+ KEY_kuis_typeSoal + " TEXT,"
			+ KEY_kuis_soalID + " TEXT, "
			+ KEY_kuis_kodeKuis + " TEXT,"
			+ KEY_kuis_jawab + " TEXT , "
			+ KEY_kuis_point + " INTEGER "
			+ ")";

	// Mading table create statement
	private static final String CREATE_TABLE_MADING = "CREATE TABLE "
			+ TABLE_MADING + "("
			+ KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_mading_judul + " TEXT,"
			+ KEY_mading_autor + " TEXT,"
			+ KEY_mading_sumber + " TEXT,"
			+ KEY_mading_gambar + " BLOB,"
			+ KEY_mading_berita + " TEXT,"
			+ KEY_mading_createdBy + " TEXT,"
			+ KEY_mading_createdDate + " TEXT,"
			+ KEY_mading_lastUpdate + " TEXT,"
			+ KEY_mading_tanggal + " INTEGER,"
			+ KEY_mading_flag + " TEXT, "
			+ KEY_mading_status + " TEXT "
			+ ")";

	// Berita table create statement
	private static final String CREATE_TABLE_BERITA = "CREATE TABLE "
			+ TABLE_BERITA + "("
			+ KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_berita_judul + " TEXT,"
			+ KEY_berita_autor + " TEXT,"
			+ KEY_berita_sumber + " TEXT,"
			+ KEY_berita_gambar + " BLOB,"
			+ KEY_berita_berita + " TEXT,"
			+ KEY_berita_createdBy + " TEXT,"
			+ KEY_berita_createdDate + " TEXT,"
			+ KEY_berita_lastUpdate + " TEXT,"
			+ KEY_berita_tanggal + " INTEGER,"
			+ KEY_berita_flag + " TEXT, "
			+ KEY_berita_status + " TEXT "
			+ ")";

	// SkorPoint table create statement
	private static final String CREATE_TABLE_SkorPoint = "CREATE TABLE "
			+ TABLE_SkorPoint + "("
			+ KEY_ID + " INTEGER PRIMARY KEY, "
			+ KEY_useriID + " TEXT,"
			+ KEY_skor + " INTEGER,"
			+ KEY_point + " INTEGER,"
			+ KEY_reedempoint + " INTEGER,"
			+ KEY_availablepoint + " INTEGER,"
			+ KEY_status + " TEXT"
			+ ")";

	// Reedem table create statement
	private static final String CREATE_TABLE_REEDEM = "CREATE TABLE "
			+ TABLE_REEDEM + "("
			+ KEY_ID + " INTEGER PRIMARY KEY, "
			+ KEY_useriID + " TEXT,"
			+ KEY_reedem_pointReedem + " INTEGER,"
			+ KEY_reedem_kodeTransaksi + " TEXT,"
			+ KEY_reedem_keterangan + " TEXT,"
			+ KEY_reedem_waktu + " TEXT"
			+ ")";

	// HasilKuis table create statement
	private static final String CREATE_TABLE_HASILKUIS = "CREATE TABLE "
			+ TABLE_HASILKUIS + "("
			+ KEY_ID + " INTEGER PRIMARY KEY, "
			+ KEY_hasilkuis_soalID + " TEXT,"
			+ KEY_hasilkuis_userIDPengirim + " TEXT,"
			+ KEY_hasilkuis_userIDPenerima + " TEXT,"
			+ KEY_hasilkuis_status + " TEXT,"
			+ KEY_hasilkuis_jawab + " TEXT,"
			+ KEY_hasilkuis_kunciJawaban + " TEXT,"
			+ KEY_hasilkuis_hasil + " TEXT,"
			+ KEY_hasilkuis_skor + " INTEGER,"
			+ KEY_hasilkuis_point + " INTEGER,"
			+ KEY_hasilkuis_kodeKuis + " TEXT,"
			+ KEY_hasilkuis_createdDate + " TEXT,"
			+ KEY_hasilkuis_lastUpdate + " TEXT"
			+ ")";

	/**
	 * A null cursor factory means the default cursors are used; the database file is named gobel,
	 * inside the app's private databases directory.
	 */
	public DatabaseHandler(Context context) {
		// The version passed here is compared with the one stored in the file, and a higher value
		// makes the helper call onUpgrade.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when the database file does not exist yet; none of the tables reference each
	 * other, so the order of the CREATE statements does not matter.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// creating required tables
		db.execSQL(CREATE_TABLE_RELASI);
		db.execSQL(CREATE_TABLE_USERS);
		db.execSQL(CREATE_TABLE_SOAL);
		db.execSQL(CREATE_TABLE_KUIS);
		db.execSQL(CREATE_TABLE_MADING);
		db.execSQL(CREATE_TABLE_BERITA);
		db.execSQL(CREATE_TABLE_SkorPoint);
		db.execSQL(CREATE_TABLE_REEDEM);
		db.execSQL(CREATE_TABLE_HASILKUIS);
	}

	/**
	 * Every stored row is discarded on upgrade: raising DATABASE_VERSION from 1 to 2 drops all
	 * nine tables and rebuilds them empty through onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// on upgrade drop older tables
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RELASI);
		// IF EXISTS lets the drop sequence complete even when a table is already gone, so onCreate
		// is always reached.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SOAL);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_KUIS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MADING);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BERITA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SkorPoint);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_REEDEM);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HASILKUIS);
		// create new tables
		onCreate(db);
	}

	/*
	 * Creating a SkorPoint
	 */
	public void addSkorPoint(SkorPoint skorpoint) {
		// The id comes from the SkorPoint itself; if a row with that id exists, insert fails on
		// the primary key, returns -1 and logs the error, and because that return value is
		// discarded the caller is not told.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, skorpoint.getId());
		values.put(KEY_useriID, skorpoint.getUserID());
		values.put(KEY_skor, skorpoint.getSkor());
		values.put(KEY_point, skorpoint.getPoint());
		values.put(KEY_reedempoint, skorpoint.getReedemPoint());
		values.put(KEY_availablepoint, skorpoint.getAvailablePoint());
		values.put(KEY_status, skorpoint.getStatus());
		// Inserting Row
		db.insert(TABLE_SkorPoint, null, values);
		// Closing releases the helper's cached connection; the next call through
		// getReadableDatabase or getWritableDatabase opens a new one.
		db.close(); // Closing database connection
	}

	/*
	 * get single SkorPoint
	 */
	public SkorPoint getSkorPoint(int id) {
		// Precondition: a row with this id must exist; with no match, moveToFirst leaves the
		// cursor before the first row and the getString calls below throw
		// CursorIndexOutOfBoundsException.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_SkorPoint, new String[] { KEY_ID,
				KEY_useriID, KEY_skor, KEY_point, KEY_reedempoint,
				KEY_availablepoint, KEY_status }, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		// Numbers come back as strings and pass through Integer.valueOf, so a NULL skor, point,
		// reedempoint or availablepoint throws NumberFormatException; a row (4, "u9", 10, 20, 5,
		// 15, "s") becomes SkorPoint(4, "u9", 10, 20, 5, 15, "s").
		SkorPoint contact = new SkorPoint(Integer.valueOf(cursor
				.getString(0)), cursor.getString(1), (Integer.valueOf(cursor
				.getString(2))), (Integer.valueOf(cursor.getString(3))),
				(Integer.valueOf(cursor.getString(4))),
				(Integer.valueOf(cursor.getString(5))),
				cursor.getString(6));
		cursor.close();
		return contact;
	}

	/*
	 * Updating a single SkorPoint
	 */
	public int updateSkorPoint(SkorPoint skorpoint) {
		// Matches the row by the model's id and rewrites every column, the id included with the
		// same value; the return is the number of rows changed, 0 when no such id exists and at
		// most 1 because id is the primary key.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, skorpoint.getId());
		values.put(KEY_useriID, skorpoint.getUserID());
		values.put(KEY_skor, skorpoint.getSkor());
		values.put(KEY_point, skorpoint.getPoint());
		values.put(KEY_reedempoint, skorpoint.getReedemPoint());
		values.put(KEY_availablepoint, skorpoint.getAvailablePoint());
		values.put(KEY_status, skorpoint.getStatus());
		// updating row
		return db.update(TABLE_SkorPoint, values, KEY_ID + " = ?",
				new String[] { String.valueOf(skorpoint.getId()) });
	}

	/*
	 * Creating a HasilKuis
	 */
	public void addHasilKuis(HasilKuis hasilKuis) {
		// The id comes from the HasilKuis; a duplicate id makes insert return -1, which is not
		// checked, so the row is silently not added.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, hasilKuis.getId());
		values.put(KEY_hasilkuis_soalID, hasilKuis.getSoalID());
		values.put(KEY_hasilkuis_userIDPengirim, hasilKuis.getUserIDPengirim());
		values.put(KEY_hasilkuis_userIDPenerima, hasilKuis.getUserIDPenerima());
		values.put(KEY_hasilkuis_status, hasilKuis.getStatus());
		values.put(KEY_hasilkuis_jawab, hasilKuis.getJawab());
		values.put(KEY_hasilkuis_kunciJawaban, hasilKuis.getKunciJawaban());
		values.put(KEY_hasilkuis_hasil, hasilKuis.getHasil());
		values.put(KEY_hasilkuis_skor, hasilKuis.getSkor());
		values.put(KEY_hasilkuis_point, hasilKuis.getPoint());
		values.put(KEY_hasilkuis_kodeKuis, hasilKuis.getKodeKuis());
		values.put(KEY_hasilkuis_createdDate, hasilKuis.getCreatedDate());
		values.put(KEY_hasilkuis_lastUpdate, hasilKuis.getLastUpdate());
		// Inserting Row
		db.insert(TABLE_HASILKUIS, null, values);
		db.close(); // Closing database connection
	}

	/*
	 * get single HasilKuis
	 */
	public HasilKuis getHasilSoal(int id) {
		// Needs an existing id, for the same reason as getSkorPoint; the typed column list fixes
		// the positions, so index 8 is skor and 9 is point, both converted with Integer.valueOf
		// and failing on NULL.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_HASILKUIS, new String[] { KEY_ID,
				KEY_hasilkuis_soalID, KEY_hasilkuis_userIDPengirim,
				KEY_hasilkuis_userIDPenerima, KEY_hasilkuis_status,
				KEY_hasilkuis_jawab, KEY_hasilkuis_kunciJawaban,
				KEY_hasilkuis_hasil, KEY_hasilkuis_skor, KEY_hasilkuis_point,
				KEY_hasilkuis_kodeKuis, KEY_hasilkuis_createdDate,
				KEY_hasilkuis_lastUpdate }, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		HasilKuis contact = new HasilKuis(Integer.valueOf(cursor.getString(0)),
				cursor.getString(1), cursor.getString(2), cursor.getString(3),
				cursor.getString(4), cursor.getString(5), cursor.getString(6),
				cursor.getString(7), (Integer.valueOf(cursor.getString(8))),
				(Integer.valueOf(cursor.getString(9))), cursor.getString(10),
				cursor.getString(11), cursor.getString(12));
		cursor.close();
		return contact;
	}

	/*
	 * Getting all HasilKuis
	 */
	public List<HasilKuis> getAllHasilKuis() {
		// Returns a new list that is empty, never null, when the table has no rows; SELECT *
		// delivers columns in CREATE order, which is what the indexes in the loop rely on.
		List<HasilKuis> contactList = new ArrayList<HasilKuis>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_HASILKUIS;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			// moveToFirst returns false on an empty result so the loop never runs; otherwise the
			// do-while maps the current row before moveToNext advances, and it stops after the
			// last row.
			do {
				HasilKuis contact = new HasilKuis();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setSoalID(cursor.getString(1));
				contact.setUserIDPengirim(cursor.getString(2));
				contact.setUserIDPenerima(cursor.getString(3));
				contact.setStatus(cursor.getString(4));
				contact.setJawab(cursor.getString(5));
				contact.setKunciJawaban(cursor.getString(6));
				contact.setHasil(cursor.getString(7));
				// Integer.parseInt rejects a NULL column with NumberFormatException, so every row
				// in the table needs skor and point values for this list to load.
				contact.setSkor(Integer.parseInt(cursor.getString(8)));
				contact.setPoint(Integer.parseInt(cursor.getString(9)));
				contact.setKodeKuis(cursor.getString(10));
				contact.setCreatedDate(cursor.getString(11));
				contact.setLastUpdate(cursor.getString(12));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return contact list
		return contactList;
	}

	/*
	 * Getting all HasilKuis grouped by soalID
	 */
	public List<HasilKuis> getAllHasilKuisGrupBySoalID() {
		// SQLite returns one row per distinct soalID when SELECT * is grouped, taking the other
		// columns from one row of each group; with rows for soalID A, A and B the list has two
		// entries, and all rows with a NULL soalID collapse into one.
		List<HasilKuis> contactList = new ArrayList<HasilKuis>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_HASILKUIS + " group by "+ KEY_hasilkuis_soalID;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				HasilKuis contact = new HasilKuis();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setSoalID(cursor.getString(1));
				contact.setUserIDPengirim(cursor.getString(2));
				contact.setUserIDPenerima(cursor.getString(3));
				contact.setStatus(cursor.getString(4));
				contact.setJawab(cursor.getString(5));
				contact.setKunciJawaban(cursor.getString(6));
				contact.setHasil(cursor.getString(7));
				contact.setSkor(Integer.parseInt(cursor.getString(8)));
				contact.setPoint(Integer.parseInt(cursor.getString(9)));
				contact.setKodeKuis(cursor.getString(10));
				contact.setCreatedDate(cursor.getString(11));
				contact.setLastUpdate(cursor.getString(12));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return contact list
		return contactList;
	}

	/*
	 * Getting all HasilKuis by soalID
	 */
	public List<HasilKuis> getAllHasilKuisBySoalID(String soalID) {
		// soalID is bound as a parameter; String.valueOf turns a null argument into the text
		// "null", which matches only rows storing that literal word, not rows whose soalID is SQL
		// NULL.
		List<HasilKuis> contactList = new ArrayList<HasilKuis>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_HASILKUIS + " where "
				+ KEY_hasilkuis_soalID + "=?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(soalID) });

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				HasilKuis contact = new HasilKuis();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setSoalID(cursor.getString(1));
				contact.setUserIDPengirim(cursor.getString(2));
				contact.setUserIDPenerima(cursor.getString(3));
				contact.setStatus(cursor.getString(4));
				contact.setJawab(cursor.getString(5));
				contact.setKunciJawaban(cursor.getString(6));
				contact.setHasil(cursor.getString(7));
				contact.setSkor(Integer.parseInt(cursor.getString(8)));
				contact.setPoint(Integer.parseInt(cursor.getString(9)));
				contact.setKodeKuis(cursor.getString(10));
				contact.setCreatedDate(cursor.getString(11));
				contact.setLastUpdate(cursor.getString(12));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return contact list
		return contactList;
	}

	/*
	 * Updating a single HasilKuis
	 */
	public int updateHasilKuis(HasilKuis hasilKuis) {
		// Same matching and return value as updateSkorPoint: the row is chosen by id and all
		// columns are overwritten from the model.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, hasilKuis.getId());
		values.put(KEY_hasilkuis_soalID, hasilKuis.getSoalID());
		values.put(KEY_hasilkuis_userIDPengirim, hasilKuis.getUserIDPengirim());
		values.put(KEY_hasilkuis_userIDPenerima, hasilKuis.getUserIDPenerima());
		values.put(KEY_hasilkuis_status, hasilKuis.getStatus());
		values.put(KEY_hasilkuis_jawab, hasilKuis.getJawab());
		values.put(KEY_hasilkuis_kunciJawaban, hasilKuis.getKunciJawaban());
		values.put(KEY_hasilkuis_hasil, hasilKuis.getHasil());
		values.put(KEY_hasilkuis_skor, hasilKuis.getSkor());
		values.put(KEY_hasilkuis_point, hasilKuis.getPoint());
		values.put(KEY_hasilkuis_kodeKuis, hasilKuis.getKodeKuis());
		values.put(KEY_hasilkuis_createdDate, hasilKuis.getCreatedDate());
		values.put(KEY_hasilkuis_lastUpdate, hasilKuis.getLastUpdate());

		// updating row
		return db.update(TABLE_HASILKUIS, values, KEY_ID + " = ?",
				new String[] { String.valueOf(hasilKuis.getId()) });
	}

	/*
	 * Deleting a single HasilKuis
	 */
	public void deleteHasilKuis(HasilKuis hasilKuis) {
		// Only the model's id is used; deleting an id that is not present removes nothing and
		// raises no error.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_HASILKUIS, KEY_ID + " = ?",
				new String[] { String.valueOf(hasilKuis.getId()) });
		db.close();
	}

	/*
	 * Getting HasilKuis Count
	 */
	public int getHasilKuisCount() {
		// The count is the number of rows the SELECT * cursor holds, so it includes every row
		// regardless of status.
		String countQuery = "SELECT  * FROM " + TABLE_HASILKUIS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	/*
	 * Getting HasilKuis Count by soalID
	 */
	public int getHasilKuisCountBySoalID(String soalID) {
		// Counts rows whose soalID equals the argument; like getAllHasilKuisBySoalID, a null
		// argument is bound as the text "null".
		String countQuery = "SELECT  * FROM " + TABLE_HASILKUIS + " where "
				+ KEY_hasilkuis_soalID + "= ?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(soalID) });
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	/*
	 * Creating a Soal
	 */
	public void addSoal(Soal soal) {
		// KEY_ID is not put, so SQLite assigns the id itself, normally one more than the current
		// highest id: with ids 1 to 5 present the new row gets 6, and whatever id the Soal object
		// carried is ignored.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_soal_pertanyaan, soal.getPertanyaan());
		values.put(KEY_soal_pilihanA, soal.getPilihanA());
		values.put(KEY_soal_pilihanB, soal.getPilihanB());
		values.put(KEY_soal_pilihanC, soal.getPilihanC());
		values.put(KEY_soal_pilihanD, soal.getPilihanD());
		values.put(KEY_soal_pilihanE, soal.getPilihanE());
		values.put(KEY_soal_kunciJawaban, soal.getKunciJawaban());
		values.put(KEY_soal_mataPelajaran, soal.getMataPelajaran());
		values.put(KEY_soal_userID, soal.getUserID());
		values.put(KEY_soal_status, soal.getStatus());
		values.put(KEY_soal_typeSoal, soal.getTypeSoal());
		values.put(KEY_soal_soalID, soal.getSoalID());
		values.put(KEY_soal_point, soal.getPoint());

		// Inserting Row
		db.insert(TABLE_SOAL, null, values);
		db.close(); // Closing database connection
	}

	/*
	 * get single Soal
	 */
	public Soal getSoal(int id) {
		// Needs an existing id; point at index 13 goes through Integer.valueOf, so a NULL point
		// throws here even though getAllSoal reads the same column as 0.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_SOAL, new String[] { KEY_ID,
				KEY_soal_pertanyaan, KEY_soal_pilihanA, KEY_soal_pilihanB,
				KEY_soal_pilihanC, KEY_soal_pilihanD, KEY_soal_pilihanE,
				KEY_soal_kunciJawaban, KEY_soal_mataPelajaran, KEY_soal_userID,
				KEY_soal_status, KEY_soal_typeSoal, KEY_soal_soalID,
				KEY_soal_point }, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		Soal contact = new Soal(Integer.valueOf(cursor.getString(0)),
				cursor.getString(1), cursor.getString(2), cursor.getString(3),
				cursor.getString(4), cursor.getString(5), cursor.getString(6),
				cursor.getString(7), cursor.getString(8), cursor.getString(9),
				cursor.getString(10), cursor.getString(11),
				cursor.getString(12), (Integer.valueOf(cursor.getString(13))));
		cursor.close();
		return contact;
	}

	/*
	 * get single Soal by soalID
	 */
	public Soal getSoalbySoalID(String soalID) {
		// soalID has no uniqueness constraint, so when several rows share it the first row the
		// query returns is used; with no match the getString calls throw, as in getSoal.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_SOAL, new String[] { KEY_ID,
				KEY_soal_pertanyaan, KEY_soal_pilihanA, KEY_soal_pilihanB,
				KEY_soal_pilihanC, KEY_soal_pilihanD, KEY_soal_pilihanE,
				KEY_soal_kunciJawaban, KEY_soal_mataPelajaran, KEY_soal_userID,
				KEY_soal_status, KEY_soal_typeSoal, KEY_soal_soalID,
				KEY_soal_point }, KEY_soal_soalID + "=?",
				new String[] { String.valueOf(soalID) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		Soal contact = new Soal(Integer.valueOf(cursor.getString(0)),
				cursor.getString(1), cursor.getString(2), cursor.getString(3),
				cursor.getString(4), cursor.getString(5), cursor.getString(6),
				cursor.getString(7), cursor.getString(8), cursor.getString(9),
				cursor.getString(10), cursor.getString(11),
				cursor.getString(12),
				(Integer.valueOf(cursor.getString(13))));
		cursor.close();
		return contact;
	}

	/*
	 * Getting all Soal
	 */
	public List<Soal> getAllSoal() {
		// Returns an empty list, never null, for an empty table.
		List<Soal> contactList = new ArrayList<Soal>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_SOAL;

		// Columns 0 to 13 map in CREATE_TABLE_SOAL order.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Soal contact = new Soal();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setPertanyaan(cursor.getString(1));
				contact.setPilihanA(cursor.getString(2));
				contact.setPilihanB(cursor.getString(3));
				contact.setPilihanC(cursor.getString(4));
				contact.setPilihanD(cursor.getString(5));
				contact.setPilihanE(cursor.getString(6));
				contact.setKunciJawaban(cursor.getString(7));
				contact.setMataPelajaran(cursor.getString(8));
				contact.setUserID(cursor.getString(9));
				contact.setStatus(cursor.getString(10));
				contact.setTypeSoal(cursor.getString(11));
				contact.setSoalID(cursor.getString(12));
				// getInt turns a NULL point into 0 instead of throwing, unlike the single-row
				// getters that parse point with Integer.valueOf.
				contact.setPoint(cursor.getInt(13));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return contact list
		return contactList;
	}

	/*
	 * Getting all where flag=1
	 */
	public List<Soal> getSoalFlag1(String userID) {
		// The literal '1' is written into the SQL text while userID is bound as an argument; the
		// rows are mapped with the same positions as getAllSoal.
		List<Soal> contactList = new ArrayList<Soal>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_SOAL + " where  "
				+ "flag = '1' and " + KEY_soal_userID + "=?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(userID) });
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Soal contact = new Soal();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setPertanyaan(cursor.getString(1));
				contact.setPilihanA(cursor.getString(2));
				contact.setPilihanB(cursor.getString(3));
				contact.setPilihanC(cursor.getString(4));
				contact.setPilihanD(cursor.getString(5));
				contact.setPilihanE(cursor.getString(6));
				contact.setKunciJawaban(cursor.getString(7));
				contact.setMataPelajaran(cursor.getString(8));
				contact.setUserID(cursor.getString(9));
				contact.setStatus(cursor.getString(10));
				contact.setTypeSoal(cursor.getString(11));
				contact.setSoalID(cursor.getString(12));
				contact.setPoint(cursor.getInt(13));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return contact list
		return contactList;
	}

	/*
	 * Updating a single Soal
	 */
	public int updateSoal(Soal soal) {
		// Rewrites every column of the row whose id matches the Soal's id; returns 0 when that id
		// is absent.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, soal.getId());
		values.put(KEY_soal_pertanyaan, soal.getPertanyaan());
		values.put(KEY_soal_pilihanA, soal.getPilihanA());
		values.put(KEY_soal_pilihanB, soal.getPilihanB());
		values.put(KEY_soal_pilihanC, soal.getPilihanC());
		values.put(KEY_soal_pilihanD, soal.getPilihanD());
		values.put(KEY_soal_pilihanE, soal.getPilihanE());
		values.put(KEY_soal_kunciJawaban, soal.getKunciJawaban());
		values.put(KEY_soal_mataPelajaran, soal.getMataPelajaran());
		values.put(KEY_soal_userID, soal.getUserID());
		values.put(KEY_soal_status, soal.getStatus());
		values.put(KEY_soal_typeSoal, soal.getTypeSoal());
		values.put(KEY_soal_soalID, soal.getSoalID());
		values.put(KEY_soal_point, soal.getPoint());

		// updating row
		return db.update(TABLE_SOAL, values, KEY_ID + " = ?",
				new String[] { String.valueOf(soal.getId()) });
	}

	/*
	 * Deleting a single Soal
	 */
	public void deleteSoal(Soal soal) {
		// Only the Soal's id is consulted; a missing id deletes nothing.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_SOAL, KEY_ID + " = ?",
				new String[] { String.valueOf(soal.getId()) });
		db.close();
	}

	/*
	 * Getting Soal Count
	 */
	public int getSoalCount() {
		// Counts every soal row by loading them through SELECT *.
		String countQuery = "SELECT  * FROM " + TABLE_SOAL;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	/*
	 * Getting Soal Max ID
	 */
	public int getMaxSoalID() {
		// Column names are case-insensitive in SQLite, so ID matches id; with ids 3, 7 and 12 the
		// result is 12.
		String selectQuery = "SELECT MAX(ID) FROM " + TABLE_SOAL;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int maxId = 0;
		// On an empty table MAX still returns one row holding NULL, and getInt reads that NULL as
		// 0, so the method returns 0.
		if (cursor != null && cursor.moveToFirst()) {
		    maxId = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return maxId;
	}

	/*
	 * Creating a Users
	 */
	public void addUsers(Users contact) {
		// The id comes from the Users object; a duplicate id fails the insert with -1, which is
		// discarded.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, contact.getId());
		values.put(KEY_users_nama, contact.getNama());
		values.put(KEY_users_username, contact.getUsername());
		values.put(KEY_users_password, contact.getPassword());
		values.put(KEY_users_flag, contact.getFlag());
		values.put(KEY_users_handphone, contact.getHandphone());
		values.put(KEY_users_jenisKelamin, contact.getJenisKelamin());
		values.put(KEY_users_lastUpdate, contact.getLastUpdate());
		values.put(KEY_users_sekolah, contact.getSekolah());
		values.put(KEY_users_status, contact.getStatus());
		values.put(KEY_users_tanggalLahir, contact.getTanggalLahir());
		values.put(KEY_users_type, contact.getType());
		// The image is a byte array written into the BLOB column.
		values.put(KEY_users_image, contact.getImage());

		// Inserting Row
		db.insert(TABLE_USERS, null, values);
		db.close(); // Closing database connection
	}

	/*
	 * get single Users
	 */
	public Users getUsers(int id) {
		// Needs an existing id; the typed column list keeps image at index 12, which getBlob
		// returns as bytes, or null when the column is NULL.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_USERS, new String[] { KEY_ID,
				KEY_users_nama, KEY_users_username, KEY_users_password,
				KEY_users_type, KEY_users_handphone, KEY_users_jenisKelamin,
				KEY_users_tanggalLahir, KEY_users_sekolah, KEY_users_status,
				KEY_users_lastUpdate, KEY_users_flag, KEY_users_image },
				KEY_ID + "=?", new String[] { String.valueOf(id) }, null,
				null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		// Integer.parseInt on the id column cannot fail here, because an INTEGER PRIMARY KEY is
		// never NULL.
		Users contact = new Users(Integer.parseInt(cursor.getString(0)),
				cursor.getString(1), cursor.getString(2), cursor.getString(3),
				cursor.getString(4), cursor.getString(5), cursor.getString(6),
				cursor.getString(7), cursor.getString(8), cursor.getString(9),
				cursor.getString(10), cursor.getString(11),
				cursor.getBlob(12));
		cursor.close();
		return contact;
	}

	/*
	 * Getting all Users
	 */
	public List<Users> getAllUsers() {
		// Returns every users row, empty list when there are none, with image read through getBlob
		// at index 12.
		List<Users> contactList = new ArrayList<Users>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_USERS;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Users contact = new Users();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setNama(cursor.getString(1));
				contact.setUsername(cursor.getString(2));
				contact.setPassword(cursor.getString(3));
				contact.setType(cursor.getString(4));
				contact.setHandphone(cursor.getString(5));
				contact.setJenisKelamin(cursor.getString(6));
				contact.setTanggalLahir(cursor.getString(7));
				contact.setSekolah(cursor.getString(8));
				contact.setStatus(cursor.getString(9));
				contact.setLastUpdate(cursor.getString(10));
				contact.setFlag(cursor.getString(11));
				contact.setImage(cursor.getBlob(12));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return contact list
		return contactList;
	}

	/*
	 * Updating a single Users
	 */
	public int updateUsers(Users contact) {
		// KEY_ID is not put, so only the other twelve columns change and the id stays as it is;
		// the row is picked by the model's id and 0 is returned when it is missing.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_users_nama, contact.getNama());
		values.put(KEY_users_username, contact.getUsername());
		values.put(KEY_users_password, contact.getPassword());
		values.put(KEY_users_flag, contact.getFlag());
		values.put(KEY_users_handphone, contact.getHandphone());
		values.put(KEY_users_jenisKelamin, contact.getJenisKelamin());
		values.put(KEY_users_lastUpdate, contact.getLastUpdate());
		values.put(KEY_users_sekolah, contact.getSekolah());
		values.put(KEY_users_status, contact.getStatus());
		values.put(KEY_users_tanggalLahir, contact.getTanggalLahir());
		values.put(KEY_users_type, contact.getType());
		values.put(KEY_users_image, contact.getImage());

		// updating row
		return db.update(TABLE_USERS, values, KEY_ID + " = ?",
				new String[] { String.valueOf(contact.getId()) });
	}

	/*
	 * Deleting a single Users
	 */
	public void deleteUsers(Users contact) {
		// Removes the row with the model's id; other fields of the object play no part.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_USERS, KEY_ID + " = ?",
				new String[] { String.valueOf(contact.getId()) });
		db.close();
	}

	/*
	 * Getting Users Count
	 */
	public int getUsersCount() {
		// Counts every users row through the SELECT * cursor.
		String countQuery = "SELECT  * FROM " + TABLE_USERS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	/*
	 * Creating a Relasi
	 */
	public void addRelasi(Relasi contact) {
		// The id is taken from the Relasi object, so a duplicate id is rejected by the primary key
		// and the -1 result is not checked.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, contact.getId());
		values.put(KEY_relasi_nama, contact.getNama());
		values.put(KEY_relasi_username, contact.getUsername());
		values.put(KEY_relasi_flag, contact.getFlag());
		values.put(KEY_relasi_handphone, contact.getHandphone());
		values.put(KEY_relasi_jenisKelamin, contact.getJenisKelamin());
		values.put(KEY_relasi_lastUpdate, contact.getLastUpdate());
		values.put(KEY_relasi_sekolah, contact.getSekolah());
		values.put(KEY_relasi_status, contact.getStatus());
		values.put(KEY_relasi_tanggalLahir, contact.getTanggalLahir());
		values.put(KEY_relasi_type, contact.getType());
		values.put(KEY_relasi_userID, contact.getUserID());
		values.put(KEY_relasi_image, contact.getImage());

		// Inserting Row
		db.insert(TABLE_RELASI, null, values);
		db.close(); // Closing database connection
	}

	/*
	 * get single Relasi
	 */
	public Relasi getRelasi(int id) {
		// Needs an existing id; otherwise the cursor has no current row and the reads below throw.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_RELASI, new String[] { KEY_ID,
				KEY_relasi_nama, KEY_relasi_username, KEY_relasi_type,
				KEY_relasi_handphone, KEY_relasi_jenisKelamin,
				KEY_relasi_tanggalLahir, KEY_relasi_sekolah, KEY_relasi_status,
				KEY_relasi_lastUpdate, KEY_relasi_userID, KEY_relasi_flag,
				KEY_relasi_image }, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		Relasi contact = new Relasi(Integer.parseInt(cursor.getString(0)),
				cursor.getString(1), cursor.getString(2), cursor.getString(3),
				cursor.getString(4), cursor.getString(5), cursor.getString(6),
				cursor.getString(7), cursor.getString(8), cursor.getString(9),
				cursor.getString(10), cursor.getString(11),
				cursor.getBlob(12));
		cursor.close();
		return contact;
	}

	/*
	 * get single Relasi by username
	 */
	public Relasi getRelasiByUsername(String username) {
		// username has no uniqueness constraint, so the first returned match wins; an unknown
		// username makes the reads below throw, and a null argument is bound as the text "null".
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_RELASI, new String[] { KEY_ID,
				KEY_relasi_nama, KEY_relasi_username, KEY_relasi_type,
				KEY_relasi_handphone, KEY_relasi_jenisKelamin,
				KEY_relasi_tanggalLahir, KEY_relasi_sekolah, KEY_relasi_status,
				KEY_relasi_lastUpdate, KEY_relasi_userID, KEY_relasi_flag,
				KEY_relasi_image }, KEY_relasi_username + "=?",
				new String[] { String.valueOf(username) }, null, null, null,
				null);
		if (cursor != null)
			cursor.moveToFirst();

		Relasi contact = new Relasi(Integer.parseInt(cursor.getString(0)),
				cursor.getString(1), cursor.getString(2), cursor.getString(3),
				cursor.getString(4), cursor.getString(5), cursor.getString(6),
				cursor.getString(7), cursor.getString(8), cursor.getString(9),
				cursor.getString(10), cursor.getString(11),
				cursor.getBlob(12));
		cursor.close();
		return contact;
	}

	/*
	 * Getting all Relasi
	 */
	public List<Relasi> getAllRelasi() {
		// NOT over a NULL comparison is NULL, so rows whose flag is NULL are dropped along with
		// 'deleted' and 'Invite'; flags 'A', 'deleted', 'Invite' and NULL leave only the 'A' row.
		List<Relasi> contactList = new ArrayList<Relasi>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_RELASI
				+ " where not " + KEY_relasi_flag + " = 'deleted' and not "
				+ KEY_relasi_flag + "='Invite'";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Relasi contact = new Relasi();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setNama(cursor.getString(1));
				contact.setUsername(cursor.getString(2));
				contact.setType(cursor.getString(3));
				contact.setHandphone(cursor.getString(4));
				contact.setJenisKelamin(cursor.getString(5));
				contact.setTanggalLahir(cursor.getString(6));
				contact.setSekolah(cursor.getString(7));
				contact.setStatus(cursor.getString(8));
				contact.setLastUpdate(cursor.getString(9));
				contact.setUserID(cursor.getString(10));
				contact.setFlag(cursor.getString(11));
				contact.setImage(cursor.getBlob(12));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return contact list
		return contactList;
	}

	/*
	 * Getting all Relasi for approve
	 */
	public List<Relasi> getAllRelasiApprove() {
		// Applies no filter, so rows flagged 'deleted' or 'Invite' are returned alongside all
		// others.
		List<Relasi> contactList = new ArrayList<Relasi>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_RELASI;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Relasi contact = new Relasi();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setNama(cursor.getString(1));
				contact.setUsername(cursor.getString(2));
				contact.setType(cursor.getString(3));
				contact.setHandphone(cursor.getString(4));
				contact.setJenisKelamin(cursor.getString(5));
				contact.setTanggalLahir(cursor.getString(6));
				contact.setSekolah(cursor.getString(7));
				contact.setStatus(cursor.getString(8));
				contact.setLastUpdate(cursor.getString(9));
				contact.setUserID(cursor.getString(10));
				contact.setFlag(cursor.getString(11));
				contact.setImage(cursor.getBlob(12));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return contact list
		return contactList;
	}

	/*
	 * Getting all Relasi request
	 */
	public List<Relasi> getAllRelasiRequest() {
		// The comparison is exact and case-sensitive under SQLite's default collation, so a flag
		// of 'invite' is not matched.
		List<Relasi> contactList = new ArrayList<Relasi>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_RELASI
				+ " where " + KEY_relasi_flag + "='Invite'";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Relasi contact = new Relasi();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setNama(cursor.getString(1));
				contact.setUsername(cursor.getString(2));
				contact.setType(cursor.getString(3));
				contact.setHandphone(cursor.getString(4));
				contact.setJenisKelamin(cursor.getString(5));
				contact.setTanggalLahir(cursor.getString(6));
				contact.setSekolah(cursor.getString(7));
				contact.setStatus(cursor.getString(8));
				contact.setLastUpdate(cursor.getString(9));
				contact.setUserID(cursor.getString(10));
				contact.setFlag(cursor.getString(11));
				contact.setImage(cursor.getBlob(12));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return contact list
		return contactList;
	}

	/*
	 * Getting all Relasi for delete
	 */
	public List<Relasi> getAllRelasiDelete() {
		// LIMIT 1 means the list holds at most one entry, and with no ORDER BY which of several
		// 'deleted' rows appears is up to SQLite.
		List<Relasi> contactList = new ArrayList<Relasi>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_RELASI
				+ " where " + KEY_relasi_flag + "='deleted' limit 1";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Relasi contact = new Relasi();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setNama(cursor.getString(1));
				contact.setUsername(cursor.getString(2));
				contact.setType(cursor.getString(3));
				contact.setHandphone(cursor.getString(4));
				contact.setJenisKelamin(cursor.getString(5));
				contact.setTanggalLahir(cursor.getString(6));
				contact.setSekolah(cursor.getString(7));
				contact.setStatus(cursor.getString(8));
				contact.setLastUpdate(cursor.getString(9));
				contact.setUserID(cursor.getString(10));
				contact.setFlag(cursor.getString(11));
				contact.setImage(cursor.getBlob(12));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return contact list
		return contactList;
	}

	/*
	 * Updating a single Relasi
	 */
	public int updateRelasi(Relasi contact) {
		// As with updateUsers, the id column is not rewritten; the update returns 1 when the id
		// exists and 0 otherwise.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_relasi_nama, contact.getNama());
		values.put(KEY_relasi_username, contact.getUsername());
		values.put(KEY_relasi_flag, contact.getFlag());
		values.put(KEY_relasi_handphone, contact.getHandphone());
		values.put(KEY_relasi_jenisKelamin, contact.getJenisKelamin());
		values.put(KEY_relasi_lastUpdate, contact.getLastUpdate());
		values.put(KEY_relasi_sekolah, contact.getSekolah());
		values.put(KEY_relasi_status, contact.getStatus());
		values.put(KEY_relasi_tanggalLahir, contact.getTanggalLahir());
		values.put(KEY_relasi_type, contact.getType());
		values.put(KEY_relasi_userID, contact.getUserID());
		values.put(KEY_relasi_image, contact.getImage());

		// updating row
		return db.update(TABLE_RELASI, values, KEY_ID + " = ?",
				new String[] { String.valueOf(contact.getId()) });
	}

	/*
	 * Deleting a single Relasi
	 */
	public void deleteRelasi(Relasi contact) {
		// Deletes by the model's id only; a missing id is a no-op.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_RELASI, KEY_ID + " = ?",
				new String[] { String.valueOf(contact.getId()) });
		db.close();
	}

	/*
	 * Getting Relasi Count
	 */
	public int getRelasiCount() {
		// Counts all relasi rows, including 'deleted' and 'Invite' ones, so it can exceed
		// getAllRelasi().size().
		String countQuery = "SELECT  * FROM " + TABLE_RELASI;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	public int getCount(String table){
		// Logs the query text at error level under the tag databasehandler before running it.
		Log.e("databasehandler","query =SELECT  * FROM " + table);
		// The argument is pasted into the SQL, so it must be the name of an existing table such as
		// kuis; an unknown name makes rawQuery throw SQLiteException.
		String countQuery = "SELECT  * FROM " + table;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	/*
	 * Creating a Kuis
	 */
	public void addKuis(Kuis kuis) {
		// The id comes from the Kuis object, so duplicates are rejected and the -1 result goes
		// unchecked.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, kuis.getId());
		values.put(KEY_kuis_pertanyaan, kuis.getPertanyaan());
		values.put(KEY_kuis_pilihanA, kuis.getPilihanA());
		values.put(KEY_kuis_pilihanB, kuis.getPilihanB());
		values.put(KEY_kuis_pilihanC, kuis.getPilihanC());
		values.put(KEY_kuis_pilihanD, kuis.getPilihanD());
		values.put(KEY_kuis_pilihanE, kuis.getPilihanE());
		values.put(KEY_kuis_pengirim, kuis.getPengirim());
		values.put(KEY_kuis_mataPelajaran, kuis.getMataPelajaran());
		values.put(KEY_kuis_status, kuis.getStatus());
		// typeSoal is written to the kuis column named flag.
		values.put(KEY_kuis_typeSoal, kuis.getTypeSoal());
		values.put(KEY_kuis_soalID, kuis.getSoalID());
		values.put(KEY_kuis_kodeKuis, kuis.getKodeKuis());
		values.put(KEY_kuis_jawab, kuis.getJawab());
		values.put(KEY_kuis_point, kuis.getPoint());

		// Inserting Row
		db.insert(TABLE_KUIS, null, values);
		db.close(); // Closing database connection
	}

	/*
	 * get single Kuis
	 */
	public Kuis getKuis(int id) {
		// Needs an existing id; the fifteen columns are read in list order, and point at index 14
		// goes through Integer.valueOf, so it must not be NULL.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_KUIS, new String[] { KEY_ID,
				KEY_kuis_pertanyaan, KEY_kuis_pilihanA, KEY_kuis_pilihanB,
				KEY_kuis_pilihanC, KEY_kuis_pilihanD, KEY_kuis_pilihanE,
				KEY_kuis_pengirim, KEY_kuis_mataPelajaran, KEY_kuis_status,
				KEY_kuis_typeSoal, KEY_kuis_soalID, KEY_kuis_kodeKuis,
				KEY_kuis_jawab, KEY_kuis_point }, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		Kuis contact = new Kuis(Integer.valueOf(cursor.getString(0)),
				cursor.getString(1), cursor.getString(2), cursor.getString(3),
				cursor.getString(4), cursor.getString(5), cursor.getString(6),
				cursor.getString(7), cursor.getString(8), cursor.getString(9),
				cursor.getString(10), cursor.getString(11),
				cursor.getString(12), cursor.getString(13),
				(Integer.valueOf(cursor.getString(14))));
		cursor.close();
		return contact;
	}

	/*
	 * get single Kuis by soalID
	 */
	public Kuis getKuisbySoalID(String soalID) {
		// Picks the first row returned for the soalID; with no match the reads below throw, and a
		// null argument binds as the text "null".
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_KUIS, new String[] { KEY_ID,
				KEY_kuis_pertanyaan, KEY_kuis_pilihanA, KEY_kuis_pilihanB,
				KEY_kuis_pilihanC, KEY_kuis_pilihanD, KEY_kuis_pilihanE,
				KEY_kuis_pengirim, KEY_kuis_mataPelajaran, KEY_kuis_status,
				KEY_kuis_typeSoal, KEY_kuis_soalID, KEY_kuis_kodeKuis,
				KEY_kuis_jawab, KEY_kuis_point }, KEY_kuis_soalID + "=?",
				new String[] { String.valueOf(soalID) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		Kuis contact = new Kuis(Integer.valueOf(cursor.getString(0)),
				cursor.getString(1), cursor.getString(2), cursor.getString(3),
				cursor.getString(4), cursor.getString(5), cursor.getString(6),
				cursor.getString(7), cursor.getString(8), cursor.getString(9),
				cursor.getString(10), cursor.getString(11),
				cursor.getString(12), cursor.getString(13),
				(Integer.valueOf(cursor.getString(14))));
		cursor.close();
		return contact;
	}

	/*
	 * Getting all Kuis
	 */
	public List<Kuis> getAllKuis() {
		// The NOT comparison also drops rows whose status is NULL, not only those marked
		// 'Terjawab'; the list is empty, not null, when nothing qualifies.
		List<Kuis> contactList = new ArrayList<Kuis>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_KUIS+" where not "+KEY_kuis_status+" = 'Terjawab'";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Kuis contact = new Kuis();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setPertanyaan(cursor.getString(1));
				contact.setPilihanA(cursor.getString(2));
				contact.setPilihanB(cursor.getString(3));
				contact.setPilihanC(cursor.getString(4));
				contact.setPilihanD(cursor.getString(5));
				contact.setPilihanE(cursor.getString(6));
				contact.setPengirim(cursor.getString(7));
				contact.setMataPelajaran(cursor.getString(8));
				contact.setStatus(cursor.getString(9));
				contact.setTypeSoal(cursor.getString(10));
				contact.setSoalID(cursor.getString(11));
				contact.setKodeKuis(cursor.getString(12));
				contact.setJawab(cursor.getString(13));
				contact.setPoint(Integer.parseInt(cursor.getString(14)));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return contact list
		return contactList;
	}

	/*
	 * Getting all Kuis bystatus
	 */
	public List<Kuis> getAllKuisBystatus(String status) {
		// Exact, case-sensitive match on status; a null status is bound as the text "null", so
		// rows whose status is SQL NULL are never returned.
		List<Kuis> contactList = new ArrayList<Kuis>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_KUIS+" where "+KEY_kuis_status+" = ?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(status) });

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Kuis contact = new Kuis();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setPertanyaan(cursor.getString(1));
				contact.setPilihanA(cursor.getString(2));
				contact.setPilihanB(cursor.getString(3));
				contact.setPilihanC(cursor.getString(4));
				contact.setPilihanD(cursor.getString(5));
				contact.setPilihanE(cursor.getString(6));
				contact.setPengirim(cursor.getString(7));
				contact.setMataPelajaran(cursor.getString(8));
				contact.setStatus(cursor.getString(9));
				contact.setTypeSoal(cursor.getString(10));
				contact.setSoalID(cursor.getString(11));
				contact.setKodeKuis(cursor.getString(12));
				contact.setJawab(cursor.getString(13));
				contact.setPoint(Integer.parseInt(cursor.getString(14)));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return contact list
		return contactList;
	}

	/*
	 * Updating a single Kuis
	 */
	public int updateKuis(Kuis kuis) {
		// Rewrites every column of the matching row, id included with the same value, and returns
		// the number of rows changed.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, kuis.getId());
		values.put(KEY_kuis_pertanyaan, kuis.getPertanyaan());
		values.put(KEY_kuis_pilihanA, kuis.getPilihanA());
		values.put(KEY_kuis_pilihanB, kuis.getPilihanB());
		values.put(KEY_kuis_pilihanC, kuis.getPilihanC());
		values.put(KEY_kuis_pilihanD, kuis.getPilihanD());
		values.put(KEY_kuis_pilihanE, kuis.getPilihanE());
		values.put(KEY_kuis_pengirim, kuis.getPengirim());
		values.put(KEY_kuis_mataPelajaran, kuis.getMataPelajaran());
		values.put(KEY_kuis_status, kuis.getStatus());
		values.put(KEY_kuis_typeSoal, kuis.getTypeSoal());
		values.put(KEY_kuis_soalID, kuis.getSoalID());
		values.put(KEY_kuis_kodeKuis, kuis.getKodeKuis());
		values.put(KEY_kuis_jawab, kuis.getJawab());
		values.put(KEY_kuis_point, kuis.getPoint());

		// updating row
		return db.update(TABLE_KUIS, values, KEY_ID + " = ?",
				new String[] { String.valueOf(kuis.getId()) });
	}

	/*
	 * Deleting a single Kuis
	 */
	public void deleteKuis(Kuis kuis) {
		// Deletes by the model's id; nothing else in the Kuis is used.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_KUIS, KEY_ID + " = ?",
				new String[] { String.valueOf(kuis.getId()) });
		db.close();
	}

	/*
	 * Getting Kuis Count
	 */
	public int getKuisCount() {
		// Counts every kuis row, answered or not, so it can differ from getAllKuis().size().
		String countQuery = "SELECT  * FROM " + TABLE_KUIS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	/*
	 * Creating a Mading
	 */
	public void addMading(Mading mading) {
		// The id comes from the Mading; the gambar bytes land in the BLOB column named handphone
		// and the body text in the column named jenisKelamin.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, mading.getId());
		values.put(KEY_mading_judul, mading.getJudul());
		values.put(KEY_mading_autor, mading.getAutor());
		values.put(KEY_mading_sumber, mading.getSumber());
		values.put(KEY_mading_gambar, mading.getGambar());
		values.put(KEY_mading_berita, mading.getBerita());
		values.put(KEY_mading_createdBy,  mading.getCreatedBy());
		values.put(KEY_mading_createdDate, mading.getCreatedDate());
		values.put(KEY_mading_lastUpdate, mading.getLastUpdate());
		values.put(KEY_mading_tanggal, mading.getTanggal());
		values.put(KEY_mading_flag, mading.getFlag());
		values.put(KEY_mading_status, mading.getStatus());

		// Inserting Row
		db.insert(TABLE_MADING, null, values);
		db.close(); // Closing database connection
	}

	/*
	 * get single Mading
	 */
	public Mading getMading(int id) {
		// Needs an existing id; gambar is read with getBlob at index 4, and tanggal at index 9
		// must be non-NULL for Integer.parseInt.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_MADING, new String[] { KEY_ID,
				KEY_mading_judul, KEY_mading_autor, KEY_mading_sumber,
				KEY_mading_gambar, KEY_mading_berita, KEY_mading_createdBy, KEY_mading_createdDate,
				KEY_mading_lastUpdate, KEY_mading_tanggal, KEY_mading_flag,
				KEY_mading_status }, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		Mading contact = new Mading(Integer.parseInt(cursor.getString(0)),
				cursor.getString(1), cursor.getString(2), cursor.getString(3),
				cursor.getBlob(4), cursor.getString(5), cursor.getString(6),
				cursor.getString(7), cursor.getString(8),
				Integer.parseInt(cursor.getString(9)), cursor.getString(10),
				cursor.getString(11));
		cursor.close();
		return contact;
	}

	/*
	 * Getting all Mading
	 */
	public List<Mading> getAllMading() {
		// Only rows whose status is exactly 'publish' are returned, highest id first: ids 3, 9 and
		// 5 come back as 9, 5, 3.
		List<Mading> contactList = new ArrayList<Mading>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_MADING +
				" where status='publish' order by id Desc";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Mading contact = new Mading();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setJudul(cursor.getString(1));
				contact.setAutor(cursor.getString(2));
				contact.setSumber(cursor.getString(3));
				contact.setGambar(cursor.getBlob(4));
				contact.setBerita(cursor.getString(5));
				contact.setCreatedBy(cursor.getString(6));
				contact.setCreatedDate(cursor.getString(7));
				contact.setLastUpdate(cursor.getString(8));
				// A NULL tanggal in any published row makes parseInt throw and stops the whole
				// list from loading.
				contact.setTanggal(Integer.parseInt(cursor.getString(9)));
				contact.setFlag(cursor.getString(10));
				contact.setStatus(cursor.getString(11));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return contact list
		return contactList;
	}

	/*
	 * Updating a single Mading
	 */
	public int updateMading(Mading mading) {
		// Rewrites all columns of the matching row, id included, returning 0 when the id is
		// absent.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, mading.getId());
		values.put(KEY_mading_judul, mading.getJudul());
		values.put(KEY_mading_autor, mading.getAutor());
		values.put(KEY_mading_sumber, mading.getSumber());
		values.put(KEY_mading_gambar, mading.getGambar());
		values.put(KEY_mading_berita, mading.getBerita());
		values.put(KEY_mading_createdBy,  mading.getCreatedBy());
		values.put(KEY_mading_createdDate, mading.getCreatedDate());
		values.put(KEY_mading_lastUpdate, mading.getLastUpdate());
		values.put(KEY_mading_tanggal, mading.getTanggal());
		values.put(KEY_mading_flag, mading.getFlag());
		values.put(KEY_mading_status, mading.getStatus());

		// updating row
		return db.update(TABLE_MADING, values, KEY_ID + " = ?",
				new String[] { String.valueOf(mading.getId()) });
	}

	/*
	 * Deleting a single Mading
	 */
	public void deleteMading(Mading mading) {
		// Deletes by the model's id only.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_MADING, KEY_ID + " = ?",
				new String[] { String.valueOf(mading.getId()) });
		db.close();
	}

	/*
	 * Getting Mading Count
	 */
	public int getMadingCount() {
		// Counts every mading row, whatever its status, so it can exceed getAllMading().size().
		String countQuery = "SELECT  * FROM " + TABLE_MADING;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	/*
	 * Creating a Berita
	 */
	public void addBerita(Berita berita) {
		// The id comes from the Berita, so a duplicate is rejected by the primary key and the -1
		// result is not checked.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, berita.getId());
		values.put(KEY_berita_judul, berita.getJudul());
		values.put(KEY_berita_autor, berita.getAutor());
		values.put(KEY_berita_sumber, berita.getSumber());
		values.put(KEY_berita_gambar, berita.getGambar());
		values.put(KEY_berita_berita, berita.getBerita());
		values.put(KEY_berita_createdBy, berita.getCreatedBy());
		values.put(KEY_berita_createdDate, berita.getCreatedDate());
		values.put(KEY_berita_lastUpdate, berita.getLastUpdate());
		values.put(KEY_berita_tanggal, berita.getTanggal());
		values.put(KEY_berita_flag, berita.getFlag());
		values.put(KEY_berita_status, berita.getStatus());

		// Inserting Row
		db.insert(TABLE_BERITA, null, values);
		db.close(); // Closing database connection
	}

	/*
	 * get single Berita
	 */
	public Berita getBerita(int id) {
		// Needs an existing id; gambar is read as bytes at index 4 and tanggal must be non-NULL at
		// index 9.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_BERITA, new String[] { KEY_ID,
				KEY_berita_judul, KEY_berita_autor, KEY_berita_sumber,
				KEY_berita_gambar, KEY_berita_berita, KEY_berita_createdBy, KEY_berita_createdDate,
				KEY_berita_lastUpdate, KEY_berita_tanggal, KEY_berita_flag,
				KEY_berita_status }, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		Berita contact = new Berita(Integer.parseInt(cursor.getString(0)),
				cursor.getString(1), cursor.getString(2), cursor.getString(3),
				cursor.getBlob(4), cursor.getString(5), cursor.getString(6),
				cursor.getString(7), cursor.getString(8),
				Integer.parseInt(cursor.getString(9)), cursor.getString(10),
				cursor.getString(11));
		cursor.close();
		return contact;
	}

	/*
	 * Getting all Berita
	 */
	public List<Berita> getAllBerita() {
		// Besides requiring status 'publish', this skips the row with id 0, which
		// getAllBeritaAdmin still returns; results come newest id first.
		List<Berita> contactList = new ArrayList<Berita>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_BERITA +
				" where  status='publish' and not id=0  order by id Desc";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Berita contact = new Berita();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setJudul(cursor.getString(1));
				contact.setAutor(cursor.getString(2));
				contact.setSumber(cursor.getString(3));
				contact.setGambar(cursor.getBlob(4));
				contact.setBerita(cursor.getString(5));
				contact.setCreatedBy(cursor.getString(6));
				contact.setCreatedDate(cursor.getString(7));
				contact.setLastUpdate(cursor.getString(8));
				contact.setTanggal(Integer.parseInt(cursor.getString(9)));
				contact.setFlag(cursor.getString(10));
				contact.setStatus(cursor.getString(11));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return contact list
		return contactList;
	}

	/*
	 * Getting all Berita Admin
	 */
	public List<Berita> getAllBeritaAdmin() {
		// Returns every row regardless of status, the id 0 row included, ordered by descending id.
		List<Berita> contactList = new ArrayList<Berita>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_BERITA +
				"  order by id Desc";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Berita contact = new Berita();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setJudul(cursor.getString(1));
				contact.setAutor(cursor.getString(2));
				contact.setSumber(cursor.getString(3));
				contact.setGambar(cursor.getBlob(4));
				contact.setBerita(cursor.getString(5));
				contact.setCreatedBy(cursor.getString(6));
				contact.setCreatedDate(cursor.getString(7));
				contact.setLastUpdate(cursor.getString(8));
				contact.setTanggal(Integer.parseInt(cursor.getString(9)));
				contact.setFlag(cursor.getString(10));
				contact.setStatus(cursor.getString(11));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return contact list
		return contactList;
	}

	/*
	 * Getting all Berita with tanggal up to the given value
	 */
	public List<Berita> getAllBeritabyFlag(int tanggal) {
		// The int argument is concatenated as a numeric literal and compared with the INTEGER
		// tanggal column: with tanggal 20, rows holding 5 and 20 are returned and 21 is not; NULL
		// tanggal rows never match.
		List<Berita> contactList = new ArrayList<Berita>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_BERITA + " where "
				+ KEY_berita_tanggal + " <= "+tanggal;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Berita contact = new Berita();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setJudul(cursor.getString(1));
				contact.setAutor(cursor.getString(2));
				contact.setSumber(cursor.getString(3));
				contact.setGambar(cursor.getBlob(4));
				contact.setBerita(cursor.getString(5));
				contact.setCreatedBy(cursor.getString(6));
				contact.setCreatedDate(cursor.getString(7));
				contact.setLastUpdate(cursor.getString(8));
				contact.setTanggal(Integer.parseInt(cursor.getString(9)));
				contact.setFlag(cursor.getString(10));
				contact.setStatus(cursor.getString(11));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return contact list
		return contactList;
	}

	/*
	 * Updating a single Berita
	 */
	public int updateBerita(Berita berita) {
		// Same update pattern as updateMading: all columns rewritten by id, rows-changed count
		// returned.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, berita.getId());
		values.put(KEY_berita_judul, berita.getJudul());
		values.put(KEY_berita_autor, berita.getAutor());
		values.put(KEY_berita_sumber, berita.getSumber());
		values.put(KEY_berita_gambar, berita.getGambar());
		values.put(KEY_berita_berita, berita.getBerita());
		values.put(KEY_berita_createdBy, berita.getCreatedBy());
		values.put(KEY_berita_createdDate, berita.getCreatedDate());
		values.put(KEY_berita_lastUpdate, berita.getLastUpdate());
		values.put(KEY_berita_tanggal, berita.getTanggal());
		values.put(KEY_berita_flag, berita.getFlag());
		values.put(KEY_berita_status, berita.getStatus());

		// updating row
		return db.update(TABLE_BERITA, values, KEY_ID + " = ?",
				new String[] { String.valueOf(berita.getId()) });
	}

	/*
	 * Deleting a single Berita
	 */
	public void deleteBerita(Berita berita) {
		// Deletes by the model's id; a missing id is not an error.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_BERITA, KEY_ID + " = ?",
				new String[] { String.valueOf(berita.getId()) });
		db.close();
	}

	/*
	 * Getting Berita Count
	 */
	public int getBeritaCount() {
		// Counts every berita row, including unpublished rows and the id 0 row.
		String countQuery = "SELECT  * FROM " + TABLE_BERITA;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	/*
	 * Creating a Reedem
	 */
	public void addReedem(Reedem reedem) {
		// KEY_ID is left out, so SQLite assigns the id, normally one above the highest existing
		// id; any id set on the Reedem object is ignored.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_useriID, reedem.getUserID());
		values.put(KEY_reedem_pointReedem, reedem.getPointReedem());
		values.put(KEY_reedem_kodeTransaksi, reedem.getKodeTransaksi());
		values.put(KEY_reedem_keterangan, reedem.getKeterangan());
		values.put(KEY_reedem_waktu, reedem.getWaktu());

		// Inserting Row
		db.insert(TABLE_REEDEM, null, values);
		db.close(); // Closing database connection
	}

	/*
	 * get single Reedem
	 */
	public Reedem getReedem(int id) {
		// Needs an existing id; pointReedem at index 2 is parsed with Integer.valueOf and must not
		// be NULL.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_REEDEM, new String[] { KEY_ID,
				KEY_useriID, KEY_reedem_pointReedem, KEY_reedem_kodeTransaksi,
				KEY_reedem_keterangan, KEY_reedem_waktu }, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		Reedem contact = new Reedem(Integer.valueOf(cursor.getString(0)),
				cursor.getString(1), (Integer.valueOf(cursor.getString(2))),
				cursor.getString(3), cursor.getString(4), cursor.getString(5));
		cursor.close();
		return contact;
	}

	/*
	 * Getting all Reedem
	 */
	public List<Reedem> getAllReedem() {
		// Returns every reedem row in SQLite's order, empty list when none exist; pointReedem is
		// parsed from its string form and must be non-NULL.
		List<Reedem> contactList = new ArrayList<Reedem>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_REEDEM;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Reedem contact = new Reedem();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setUserID(cursor.getString(1));
				contact.setPointReedem(Integer.parseInt(cursor.getString(2)));
				contact.setKodeTransaksi(cursor.getString(3));
				contact.setKeterangan(cursor.getString(4));
				contact.setWaktu(cursor.getString(5));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return contact list
		return contactList;
	}

	/*
	 * Updating a single Reedem
	 */
	public int updateReedem(Reedem reedem) {
		// Matches by id and rewrites every column, returning 0 when that id is not stored.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, reedem.getId());
		values.put(KEY_useriID, reedem.getUserID());
		values.put(KEY_reedem_pointReedem, reedem.getPointReedem());
		values.put(KEY_reedem_kodeTransaksi, reedem.getKodeTransaksi());
		values.put(KEY_reedem_keterangan, reedem.getKeterangan());
		values.put(KEY_reedem_waktu, reedem.getWaktu());

		// updating row
		return db.update(TABLE_REEDEM, values, KEY_ID + " = ?",
				new String[] { String.valueOf(reedem.getId()) });
	}

	/*
	 * Deleting a single Reedem
	 */
	public void deleteReedem(Reedem reedem) {
		// Deletes by the model's id only.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_REEDEM, KEY_ID + " = ?",
				new String[] { String.valueOf(reedem.getId()) });
		db.close();
	}

	/*
	 * Getting Reedem Count
	 */
	public int getReedemCount() {
		// Counts every reedem row through the SELECT * cursor.
		String countQuery = "SELECT  * FROM " + TABLE_REEDEM;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * Getting the highest id of a table, 0 when it is empty
	 * */
	public int getMaxID(String table) {
		// Starts at 0, which is the result when the table is empty because moveToFirst then
		// returns false.
		int maxId = 0;
		// Sorting by id descending with LIMIT 1 fetches only the highest id: with ids 2, 8 and 5
		// the result is 8; the table argument is pasted into the SQL, so it must be one of the
		// table names defined above, since each of them has an id column.
		String selectQuery = "SELECT "+KEY_ID+" FROM " + table + " ORDER BY " + KEY_ID + " DESC LIMIT 1" ;

		SQLiteDatabase database = this.getWritableDatabase();

		Cursor cursor = database.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			// Only the id column is selected, so getColumnIndex resolves to index 0.
			maxId = cursor.getInt(cursor.getColumnIndex(KEY_ID));
		}

		// The cursor is closed but the connection is left open, unlike getMaxSoalID.
		cursor.close();

		return maxId;
	}
}
