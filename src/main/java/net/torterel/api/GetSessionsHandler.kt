/*
 * Answers a request with every session and the number of games the player joined during it, newest
 * end time first, as JSON. querySessions joins Sessions to GameParticipants by player. It then
 * joins GameInstances only where the game started and ended inside the session window. Rows are
 * grouped per session and matched instance ids are counted. getSessions runs the query in a
 * transaction and sends the serialized list through respondJson.
 */
package net.torterel.api

import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.util.pipeline.PipelineContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import net.torterel.api.database.schema.GameInstances
import net.torterel.api.database.schema.GameParticipants
import net.torterel.api.database.schema.Sessions
import net.torterel.api.response.Session
import org.jetbrains.exposed.sql.Database
import org.jetbrains.exposed.sql.SortOrder
import org.jetbrains.exposed.sql.Transaction
import org.jetbrains.exposed.sql.alias
import org.jetbrains.exposed.sql.count
import org.jetbrains.exposed.sql.leftJoin
import org.jetbrains.exposed.sql.and
import org.jetbrains.exposed.sql.transactions.transaction
import java.util.UUID

suspend fun PipelineContext<Unit, ApplicationCall>.getSessions(database: Database) {
    val sessionInformation = transaction(database) {
        querySessions()
    }

    val json = Json.encodeToString(sessionInformation)
    respondJson(call, json)
}

private fun Transaction.querySessions(): List<Session> {
    // COUNT on a column skips nulls, so a session whose left joins find no game yields one row
    // with a null uuid and a count of 0, not 1.
    val gameInstancesCount = GameInstances.uuid.count().alias("games_played")

    val query = Sessions
        .leftJoin(GameParticipants) {
            // Participation from any time is joined here. The time window is applied in the next
            // join condition, so games outside it become null columns rather than removing the
            // session row.
            GameParticipants.playerId eq Sessions.playerId
        }
        // only count games that ran within the session's time window
        .leftJoin(GameInstances) {
            (GameInstances.uuid eq GameParticipants.instanceUuid) and
                    ((GameInstances.startedAt greaterEq Sessions.start) and
                    (GameInstances.endedAt lessEq Sessions.end))
        }
        .select(
            Sessions.playerId,
            Sessions.start,
            Sessions.end,
            gameInstancesCount
        )
        .groupBy(Sessions.playerId, Sessions.start, Sessions.end)
        .orderBy(Sessions.end, SortOrder.DESC)

    // playerId is stored as a string and parsed here. A malformed value throws and fails the whole
    // request, because no row is skipped.
    return query.map { row ->
        Session(
            UUID.fromString(row[Sessions.playerId]),
            row[Sessions.start],
            row[Sessions.end],
            row[gameInstancesCount]
        )
    }
}
