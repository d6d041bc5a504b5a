/*
 * For one of three completeness tables, chosen by kind, gives a random UUID string as sequence_id
 * to each row whose sequence_id is 0 or NULL. It then stores the rows that now have a non-zero,
 * non-null sequence_id in result.element. The three branches differ only in entity class.
 */
package app.core.v100800

import android.content.ContentValues
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import java.util.UUID
import kotlin.jvm.internal.Ref

class SequenceIdMigration(
    val kind: Int,
    val result: Ref.ObjectRef<Any?>,
) : ResultListener2 {
    override fun onResult(dao: EntityDao) {
        // Kind 0 selects BalanceCompleteness, 1 selects BalanceHashCompleteness, and any other
        // value selects BalanceRealtimeCompleteness.
        when (kind) {
            0 -> {
                val items = dao.query(
                    QueryOptions(selection = "sequence_id=0 OR sequence_id IS NULL"),
                    BalanceCompleteness::class.java
                )
                // A null query result is treated as no rows, so the update loop is skipped.
                for (each in items ?: emptyList()) {
                    val values = ContentValues().apply {
                        put("sequence_id", UUID.randomUUID().toString())
                    }
                    // Rows are matched by event_time, and only those still lacking an id are
                    // updated. All such rows sharing one event_time get the same UUID, and later
                    // items with that event_time then match nothing.
                    dao.update(
                        values,
                        "event_time=" + each.eventTime + " AND (sequence_id=0 OR sequence_id IS NULL)",
                        BalanceCompleteness::class.java
                    )
                }
                // Runs after all updates, so the stored result reflects the assigned ids; it may
                // be null if the query returns null.
                result.element = dao.query(
                    QueryOptions(selection = "sequence_id!=0 AND sequence_id IS NOT NULL"),
                    BalanceCompleteness::class.java
                )
            }
            1 -> {
                val items = dao.query(
                    QueryOptions(selection = "sequence_id=0 OR sequence_id IS NULL"),
                    BalanceHashCompleteness::class.java
                )
                for (each in items ?: emptyList()) {
                    val values = ContentValues().apply {
                        put("sequence_id", UUID.randomUUID().toString())
                    }
                    dao.update(
                        values,
                        "event_time=" + each.eventTime + " AND (sequence_id=0 OR sequence_id IS NULL)",
                        BalanceHashCompleteness::class.java
                    )
                }
                result.element = dao.query(
                    QueryOptions(selection = "sequence_id!=0 AND sequence_id IS NOT NULL"),
                    BalanceHashCompleteness::class.java
                )
            }
            else -> {
                val items = dao.query(
                    QueryOptions(selection = "sequence_id=0 OR sequence_id IS NULL"),
                    BalanceRealtimeCompleteness::class.java
                )
                for (each in items ?: emptyList()) {
                    val values = ContentValues().apply {
                        put("sequence_id", UUID.randomUUID().toString())
                    }
                    dao.update(
                        values,
                        "event_time=" + each.eventTime + " AND (sequence_id=0 OR sequence_id IS NULL)",
                        BalanceRealtimeCompleteness::class.java
                    )
                }
                result.element = dao.query(
                    QueryOptions(selection = "sequence_id!=0 AND sequence_id IS NOT NULL"),
                    BalanceRealtimeCompleteness::class.java
                )
            }
        }
    }
}
