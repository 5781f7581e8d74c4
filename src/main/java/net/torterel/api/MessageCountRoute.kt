/*
 * Reports two chat log counts for one player: messages sent in local mode that succeeded, and
 * messages filtered for profanity. The uuid parameter is first checked for presence and UUID
 * format, and each failure answers 400 with the value it got. Both counts are taken in one
 * transaction and sent as a MessageCountResponse through respondJson.
 */
package net.torterel.api

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.server.response.respond
import io.ktor.util.pipeline.PipelineContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import net.torterel.api.database.schema.ChatLogs
import net.torterel.api.database.schema.ChatResult
import net.torterel.api.database.schema.DbChatMode
import net.torterel.api.response.MessageCountResponse
import org.jetbrains.exposed.sql.Database
import org.jetbrains.exposed.sql.SqlExpressionBuilder.eq
import org.jetbrains.exposed.sql.and
import org.jetbrains.exposed.sql.transactions.transaction
import java.util.UUID

suspend fun PipelineContext<Unit, ApplicationCall>.messageCountRoute(
    database: Database,
) {
    val uuidString = call.parameters["uuid"]

    if (uuidString == null) {
        return call.respond(HttpStatusCode.BadRequest, "Not a valid uuid: null")
    }

    try {
        // Parsing only checks the format, and its result is discarded; the queries below compare
        // against uuidString exactly as it was given.
        UUID.fromString(uuidString)
    } catch (e: IllegalArgumentException) {
        return call.respond(HttpStatusCode.BadRequest, "Not a valid uuid: $uuidString")
    }

    val (localMessageCount, filteredMessageCount) = transaction(database) {
        val playerIdCheck = ChatLogs.playerId eq uuidString
        val localExpression = ChatLogs.chatMode eq DbChatMode.LOCAL and (ChatLogs.chatResult eq ChatResult.SUCCESS)

        // Filtered messages are counted in any chat mode, unlike local ones, which must also have
        // a SUCCESS result.
        val filteredExpression = ChatLogs.chatResult eq ChatResult.FILTERED_PROFANITY

        val localCount = ChatLogs.select(ChatLogs.logId).where(playerIdCheck and localExpression).count()
        val filteredCount = ChatLogs.select(ChatLogs.logId).where(playerIdCheck and filteredExpression).count()

        localCount to filteredCount
    }

    val response = MessageCountResponse(localMessageCount, filteredMessageCount)
    val json = Json.encodeToString(response)
    respondJson(call, json)
}
