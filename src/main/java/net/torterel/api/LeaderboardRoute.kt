/*
 * Serves one leaderboard as JSON. It reads the board, limit and offset parameters and resolves the
 * board through LeaderboardTypes, answering 400 when that fails. Inside a database transaction,
 * the board's query factory builds a paged query. Each row becomes an entry holding a player UUID,
 * a rank and a long value. The entries are wrapped with the board's id and title and sent through
 * respondJson.
 */
package net.torterel.api

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.server.response.respond
import io.ktor.util.pipeline.PipelineContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import net.torterel.api.database.schema.StatisticEvents
import net.torterel.api.leaderboard.LeaderboardTypes
import net.torterel.api.response.Leaderboard
import net.torterel.api.response.LeaderboardEntry
import org.jetbrains.exposed.sql.Database
import org.jetbrains.exposed.sql.Query
import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.Transaction
import org.jetbrains.exposed.sql.transactions.transaction
import java.util.UUID

suspend fun PipelineContext<Unit, ApplicationCall>.leaderboardRoute(
    database: Database,
) {
    // A missing or non-numeric limit or offset becomes null and is handed to createQuery as null.
    val limit = call.parameters["limit"]?.toIntOrNull()
    val offset = call.parameters["offset"]?.toLongOrNull()
    // Both a missing board parameter and an unknown board id throw at a !! operator, so either
    // case ends in the 400 response below.
    val boardTypeResult = runCatching {
        val boardId: String = call.parameters["board"]!!
        LeaderboardTypes[boardId]!!
    }

    if (boardTypeResult.exceptionOrNull() != null) {
        return call.respond(HttpStatusCode.BadRequest, "Not a valid leaderboard name")
    }

    val boardType = boardTypeResult.getOrThrow()

    // Gives null instead of throwing when the stored player id is not a valid UUID, so that row is
    // dropped from the entries.
    fun Transaction.discoverUUID(row: ResultRow): UUID? {
        return kotlin.runCatching {
            val uuidString = row[StatisticEvents.playerId]
            UUID.fromString(uuidString)
        }.getOrNull()
    }

    val entries = transaction(database) {
        val queryFactory = boardType.queryFactory(this)
        val query: Query = queryFactory.createQuery(limit, offset)

        buildList {
            // rows that are skipped still take up a rank
            query.forEachIndexed { index, row ->
                val uuid = discoverUUID(row) ?: return@forEachIndexed
                // Rows whose result is missing or not a Number are dropped as well.
                val result = queryFactory.getRowResult(row, Number::class) ?: return@forEachIndexed
                // Rank is the 1-based position on the whole board, so a later page goes on from
                // the offset.
                val entry = LeaderboardEntry(uuid, (offset ?: 0).toInt() + index + 1, result.toLong())

                add(entry)
            }
        }
    }

    val leaderboard = Leaderboard(boardType.id, boardType.title, entries)
    val json = Json.encodeToString(leaderboard)
    respondJson(call, json)
}
