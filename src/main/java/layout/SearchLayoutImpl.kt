package layout

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import support.sqlite.DatabaseCallback

/** The open helper of the named database, opened through the framework's SQLite. */
class SearchLayoutImpl(context: Context, name: String, callback: DatabaseCallback) :
    SupportSQLiteOpenHelper by FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback).build()
    )
