package net.torterel.api.leaderboard

import org.jetbrains.exposed.sql.Query
import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.Transaction
import kotlin.reflect.KClass

/**
 * A kind of leaderboard: its id, its title and how its rows are queried within a transaction.
 */
class LeaderboardType(
    val id: String,
    val title: String,
    val queryFactory: (Transaction) -> LeaderboardQueryFactory
)

/**
 * Builds a leaderboard's query, one row per player ordered best first, and reads each row's value.
 */
interface LeaderboardQueryFactory {
    /**
     * A null limit or null offset means none is applied.
     */
    fun createQuery(limit: Int?, offset: Long?): Query

    /**
     * The row's value as [type], or null when it is missing or of another type.
     */
    fun <T : Any> getRowResult(row: ResultRow, type: KClass<T>): T?
}
