package net.torterel.api.leaderboard

import net.torterel.api.database.schema.StatisticEvents
import org.jetbrains.exposed.sql.Query
import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.SortOrder
import org.jetbrains.exposed.sql.sum
import kotlin.reflect.KClass
import kotlin.reflect.safeCast

/**
 * The registered leaderboard types, by id.
 */
object LeaderboardTypes {
    val EXPERIENCE = LeaderboardType("experience", "Experience") { ExperienceQueryFactory }

    /**
     * A duplicate id would keep only the last type registered with it.
     */
    private val types = listOf(EXPERIENCE).associateBy { it.id }

    fun collectKeys(): List<String> = types.keys.toList()

    operator fun get(id: String): LeaderboardType? = types[id]
}

/**
 * Experience summed per player, highest first.
 */
object ExperienceQueryFactory : LeaderboardQueryFactory {
    /**
     * The SUM over each player's events. It is null when a group has no values.
     */
    private val experience = StatisticEvents.experienceAmount.sum()

    override fun createQuery(limit: Int?, offset: Long?): Query {
        // Ties in experience are ordered by player id ascending, so pages stay stable.
        val query = StatisticEvents.select(StatisticEvents.playerId, experience)
            .groupBy(StatisticEvents.playerId)
            .orderBy(experience to SortOrder.DESC, StatisticEvents.playerId to SortOrder.ASC)
        // MariaDB takes an offset only after a limit, so an offset alone comes with no real limit.
        if (limit != null || offset != null) {
            // Int.MAX_VALUE stands in for no limit. For example, offset 20 alone gives LIMIT
            // 2147483647 OFFSET 20.
            query.limit(limit ?: Int.MAX_VALUE)
        }
        offset?.let { query.offset(it) }
        return query
    }

    /**
     * safeCast gives null when the sum is null or not an instance of type.
     */
    override fun <T : Any> getRowResult(row: ResultRow, type: KClass<T>): T? = type.safeCast(row[experience])
}
