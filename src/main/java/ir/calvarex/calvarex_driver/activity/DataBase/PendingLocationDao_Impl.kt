/*
 * Stores and reads rows of the pending_locations table through the Room database passed to the
 * constructor, mapping each row to a PendingLocation and back. Every insert reuses one adapter
 * that is built once in init. Each read prepares a statement, finds each column by name, steps
 * through the rows building PendingLocation objects, and closes the statement in a finally block.
 * getAll and getLastPending each run the query once, while getAllFlow runs the same query again
 * whenever Room reports a change to pending_locations. deleteByIds builds its IN list to match the
 * number of ids it is given.
 */
package ir.calvarex.calvarex_driver.activity.DataBase

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class PendingLocationDao_Impl(
  __db: RoomDatabase,
) : PendingLocationDao {
  /**
   * The database that every query, insert, delete and flow in this class runs on.
   */
  private val __db: RoomDatabase

  /**
   * Holds the insert SQL and its binding logic. It is created once in init and reused for each
   * insert call.
   */
  private val __insertAdapterOfPendingLocation: EntityInsertAdapter<PendingLocation>
  init {
    this.__db = __db
    this.__insertAdapterOfPendingLocation = object : EntityInsertAdapter<PendingLocation>() {
      // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid; any other id is
      // stored as given. INSERT OR REPLACE makes a duplicate id replace the row, as the DAO's
      // REPLACE conflict strategy says.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `pending_locations` (`id`,`addressLatitude`,`addressLongitude`,`speed`,`insertDatetime`,`gpsDeviceId`,`accuracy`,`isEndOfRoute`,`isInvalidLog`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      // Binds the nine values in the same order as the column list in createQuery, so moving a
      // column in one place without the other would store values in the wrong column. Speed, a
      // Float, is widened to Double and accuracy, an Int, is widened to Long, because the
      // statement binds only these wider types.
      protected override fun bind(statement: SQLiteStatement, entity: PendingLocation) {
        statement.bindLong(1, entity.id)
        statement.bindDouble(2, entity.addressLatitude)
        statement.bindDouble(3, entity.addressLongitude)
        statement.bindDouble(4, entity.speed.toDouble())
        statement.bindText(5, entity.insertDatetime)
        statement.bindText(6, entity.gpsDeviceId)
        statement.bindLong(7, entity.accuracy.toLong())
        // Booleans are stored as 1 or 0. The readers below treat any non-zero value as true.
        val _tmp: Int = if (entity.isEndOfRoute) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        val _tmp_1: Int = if (entity.isInvalidLog) 1 else 0
        statement.bindLong(9, _tmp_1.toLong())
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction. A PendingLocation with id 0 gets a new
   * rowid, and one whose id already exists replaces that row.
   */
  public override suspend fun insert(loc: PendingLocation): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfPendingLocation.insert(_connection, loc)
  }

  /**
   * Returns every row in ascending id order. An empty table gives an empty list, not null.
   */
  public override suspend fun getAll(): List<PendingLocation> {
    val _sql: String = "SELECT * FROM pending_locations ORDER BY id ASC"
    // Runs on a read-only connection without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name instead of assumed, so SELECT * still maps
        // correctly if the table's column order differs. A missing column throws before any row is
        // read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAddressLatitude: Int = getColumnIndexOrThrow(_stmt, "addressLatitude")
        val _columnIndexOfAddressLongitude: Int = getColumnIndexOrThrow(_stmt, "addressLongitude")
        val _columnIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "speed")
        val _columnIndexOfInsertDatetime: Int = getColumnIndexOrThrow(_stmt, "insertDatetime")
        val _columnIndexOfGpsDeviceId: Int = getColumnIndexOrThrow(_stmt, "gpsDeviceId")
        val _columnIndexOfAccuracy: Int = getColumnIndexOrThrow(_stmt, "accuracy")
        val _columnIndexOfIsEndOfRoute: Int = getColumnIndexOrThrow(_stmt, "isEndOfRoute")
        val _columnIndexOfIsInvalidLog: Int = getColumnIndexOrThrow(_stmt, "isInvalidLog")
        val _result: MutableList<PendingLocation> = mutableListOf()
        while (_stmt.step()) {
          val _item: PendingLocation
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAddressLatitude: Double
          _tmpAddressLatitude = _stmt.getDouble(_columnIndexOfAddressLatitude)
          val _tmpAddressLongitude: Double
          _tmpAddressLongitude = _stmt.getDouble(_columnIndexOfAddressLongitude)
          val _tmpSpeed: Float
          // Speed comes back as a Double and is narrowed to Float, reversing the widening done in
          // bind.
          _tmpSpeed = _stmt.getDouble(_columnIndexOfSpeed).toFloat()
          val _tmpInsertDatetime: String
          _tmpInsertDatetime = _stmt.getText(_columnIndexOfInsertDatetime)
          val _tmpGpsDeviceId: String
          _tmpGpsDeviceId = _stmt.getText(_columnIndexOfGpsDeviceId)
          val _tmpAccuracy: Int
          // Accuracy is stored as an integer and read back as a Long, then narrowed to the
          // entity's Int.
          _tmpAccuracy = _stmt.getLong(_columnIndexOfAccuracy).toInt()
          val _tmpIsEndOfRoute: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEndOfRoute).toInt()
          // The stored 0 or 1 is turned back into a Boolean, so 1 gives true and 0 gives false.
          _tmpIsEndOfRoute = _tmp != 0
          val _tmpIsInvalidLog: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsInvalidLog).toInt()
          _tmpIsInvalidLog = _tmp_1 != 0
          _item = PendingLocation(_tmpId,_tmpAddressLatitude,_tmpAddressLongitude,_tmpSpeed,_tmpInsertDatetime,_tmpGpsDeviceId,_tmpAccuracy,_tmpIsEndOfRoute,_tmpIsInvalidLog)
          _result.add(_item)
        }
        _result
      } finally {
        // Closes the statement even when a column lookup or a read throws.
        _stmt.close()
      }
    }
  }

  /**
   * This function does not suspend. createFlow watches the table named pending_locations and,
   * after each change to it, runs the query again and emits a fresh list. The row mapping matches
   * getAll, so any change to the entity must be made in both places.
   */
  public override fun getAllFlow(): Flow<List<PendingLocation>> {
    val _sql: String = "SELECT * FROM pending_locations ORDER BY id ASC"
    return createFlow(__db, false, arrayOf("pending_locations")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAddressLatitude: Int = getColumnIndexOrThrow(_stmt, "addressLatitude")
        val _columnIndexOfAddressLongitude: Int = getColumnIndexOrThrow(_stmt, "addressLongitude")
        val _columnIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "speed")
        val _columnIndexOfInsertDatetime: Int = getColumnIndexOrThrow(_stmt, "insertDatetime")
        val _columnIndexOfGpsDeviceId: Int = getColumnIndexOrThrow(_stmt, "gpsDeviceId")
        val _columnIndexOfAccuracy: Int = getColumnIndexOrThrow(_stmt, "accuracy")
        val _columnIndexOfIsEndOfRoute: Int = getColumnIndexOrThrow(_stmt, "isEndOfRoute")
        val _columnIndexOfIsInvalidLog: Int = getColumnIndexOrThrow(_stmt, "isInvalidLog")
        val _result: MutableList<PendingLocation> = mutableListOf()
        while (_stmt.step()) {
          val _item: PendingLocation
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAddressLatitude: Double
          _tmpAddressLatitude = _stmt.getDouble(_columnIndexOfAddressLatitude)
          val _tmpAddressLongitude: Double
          _tmpAddressLongitude = _stmt.getDouble(_columnIndexOfAddressLongitude)
          val _tmpSpeed: Float
          _tmpSpeed = _stmt.getDouble(_columnIndexOfSpeed).toFloat()
          val _tmpInsertDatetime: String
          _tmpInsertDatetime = _stmt.getText(_columnIndexOfInsertDatetime)
          val _tmpGpsDeviceId: String
          _tmpGpsDeviceId = _stmt.getText(_columnIndexOfGpsDeviceId)
          val _tmpAccuracy: Int
          _tmpAccuracy = _stmt.getLong(_columnIndexOfAccuracy).toInt()
          val _tmpIsEndOfRoute: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEndOfRoute).toInt()
          _tmpIsEndOfRoute = _tmp != 0
          val _tmpIsInvalidLog: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsInvalidLog).toInt()
          _tmpIsInvalidLog = _tmp_1 != 0
          _item = PendingLocation(_tmpId,_tmpAddressLatitude,_tmpAddressLongitude,_tmpSpeed,_tmpInsertDatetime,_tmpGpsDeviceId,_tmpAccuracy,_tmpIsEndOfRoute,_tmpIsInvalidLog)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * ORDER BY id DESC LIMIT 1 selects the single row with the highest id. The function returns null
   * when the table is empty.
   */
  public override suspend fun getLastPending(): PendingLocation? {
    val _sql: String = "SELECT * FROM pending_locations ORDER BY id DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAddressLatitude: Int = getColumnIndexOrThrow(_stmt, "addressLatitude")
        val _columnIndexOfAddressLongitude: Int = getColumnIndexOrThrow(_stmt, "addressLongitude")
        val _columnIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "speed")
        val _columnIndexOfInsertDatetime: Int = getColumnIndexOrThrow(_stmt, "insertDatetime")
        val _columnIndexOfGpsDeviceId: Int = getColumnIndexOrThrow(_stmt, "gpsDeviceId")
        val _columnIndexOfAccuracy: Int = getColumnIndexOrThrow(_stmt, "accuracy")
        val _columnIndexOfIsEndOfRoute: Int = getColumnIndexOrThrow(_stmt, "isEndOfRoute")
        val _columnIndexOfIsInvalidLog: Int = getColumnIndexOrThrow(_stmt, "isInvalidLog")
        val _result: PendingLocation?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAddressLatitude: Double
          _tmpAddressLatitude = _stmt.getDouble(_columnIndexOfAddressLatitude)
          val _tmpAddressLongitude: Double
          _tmpAddressLongitude = _stmt.getDouble(_columnIndexOfAddressLongitude)
          val _tmpSpeed: Float
          _tmpSpeed = _stmt.getDouble(_columnIndexOfSpeed).toFloat()
          val _tmpInsertDatetime: String
          _tmpInsertDatetime = _stmt.getText(_columnIndexOfInsertDatetime)
          val _tmpGpsDeviceId: String
          _tmpGpsDeviceId = _stmt.getText(_columnIndexOfGpsDeviceId)
          val _tmpAccuracy: Int
          _tmpAccuracy = _stmt.getLong(_columnIndexOfAccuracy).toInt()
          val _tmpIsEndOfRoute: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEndOfRoute).toInt()
          _tmpIsEndOfRoute = _tmp != 0
          val _tmpIsInvalidLog: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsInvalidLog).toInt()
          _tmpIsInvalidLog = _tmp_1 != 0
          _result = PendingLocation(_tmpId,_tmpAddressLatitude,_tmpAddressLongitude,_tmpSpeed,_tmpInsertDatetime,_tmpGpsDeviceId,_tmpAccuracy,_tmpIsEndOfRoute,_tmpIsInvalidLog)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds the SQL with one placeholder for each id. For example, ids [4, 7, 9] give "DELETE FROM
   * pending_locations WHERE id IN (?,?,?)", with 4, 7 and 9 bound to indexes 1, 2 and 3.
   */
  public override suspend fun deleteByIds(ids: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM pending_locations WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Runs on a writable connection inside a transaction, so the rows are either all removed or
    // none are.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameter indexes start at 1, not 0.
        var _argIndex: Int = 1
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // A DELETE returns no rows, so a single step runs it. Ids that match no row are skipped
        // without an error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps directly to a number or a String, so no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
