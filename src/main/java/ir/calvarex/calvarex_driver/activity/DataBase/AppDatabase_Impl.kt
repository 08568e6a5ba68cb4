package ir.calvarex.calvarex_driver.activity.DataBase

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
internal class AppDatabase_Impl : AppDatabase() {
    private val _pendingLocationDao: Lazy<PendingLocationDao> = lazy {
        PendingLocationDao_Impl(this)
    }

    protected override fun createOpenDelegate(): RoomOpenDelegate {
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(5,
                "4f436d7313d44445fdf4641a77cee890", "820ccc23fee3f0dfe9d6bb31dcfbb52d") {
            public override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_locations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `addressLatitude` REAL NOT NULL, `addressLongitude` REAL NOT NULL, `speed` REAL NOT NULL, `insertDatetime` TEXT NOT NULL, `gpsDeviceId` TEXT NOT NULL, `accuracy` INTEGER NOT NULL, `isEndOfRoute` INTEGER NOT NULL, `isInvalidLog` INTEGER NOT NULL)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4f436d7313d44445fdf4641a77cee890')")
            }

            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `pending_locations`")
            }

            public override fun onCreate(connection: SQLiteConnection) {
            }

            public override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            public override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsPendingLocations: MutableMap<String, TableInfo.Column> =
                    mutableMapOf()
                _columnsPendingLocations.put("id", TableInfo.Column("id", "INTEGER", true, 1,
                    null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPendingLocations.put("addressLatitude",
                    TableInfo.Column("addressLatitude", "REAL", true, 0, null,
                    TableInfo.CREATED_FROM_ENTITY))
                _columnsPendingLocations.put("addressLongitude",
                    TableInfo.Column("addressLongitude", "REAL", true, 0, null,
                    TableInfo.CREATED_FROM_ENTITY))
                _columnsPendingLocations.put("speed", TableInfo.Column("speed", "REAL", true, 0,
                    null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPendingLocations.put("insertDatetime",
                    TableInfo.Column("insertDatetime", "TEXT", true, 0, null,
                    TableInfo.CREATED_FROM_ENTITY))
                _columnsPendingLocations.put("gpsDeviceId", TableInfo.Column("gpsDeviceId", "TEXT",
                    true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPendingLocations.put("accuracy", TableInfo.Column("accuracy", "INTEGER",
                    true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPendingLocations.put("isEndOfRoute", TableInfo.Column("isEndOfRoute",
                    "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPendingLocations.put("isInvalidLog", TableInfo.Column("isInvalidLog",
                    "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPendingLocations: MutableSet<TableInfo.ForeignKey> =
                    mutableSetOf()
                val _indicesPendingLocations: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoPendingLocations: TableInfo = TableInfo("pending_locations",
                    _columnsPendingLocations, _foreignKeysPendingLocations,
                    _indicesPendingLocations)
                val _existingPendingLocations: TableInfo =
                    read(connection, "pending_locations")
                if (!_infoPendingLocations.equals(_existingPendingLocations)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        """
                            |pending_locations(ir.calvarex.calvarex_driver.activity.DataBase.PendingLocation).
                            | Expected:
                            |${_infoPendingLocations}
                            | Found:
                            |${_existingPendingLocations}
                            """.trimMargin())
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: Map<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "pending_locations")
    }

    public override fun clearAllTables() {
        super.performClear(false, "pending_locations")
    }

    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _typeConvertersMap.put(PendingLocationDao::class,
                PendingLocationDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    public override
            fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    public override fun pendingLocationDao(): PendingLocationDao = _pendingLocationDao.value
}
