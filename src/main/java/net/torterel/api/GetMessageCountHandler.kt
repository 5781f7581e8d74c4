/*
 * Answers a request with two chat log counts as JSON: successful local-mode messages and messages
 * whose result is FILTERED_PROFANITY. queryMessageCounts runs both counts inside the database
 * transaction opened by getMessageCount. getMessageCount then places the counts into
 * MessageCountResponse, serializes it with kotlinx.serialization and passes the string to
 * respondJson.
 */
package net.torterel.api

import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.util.pipeline.PipelineContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import net.torterel.api.database.schema.ChatLogs
import net.torterel.api.database.schema.ChatResult
import net.torterel.api.database.schema.DbChatMode
import net.torterel.api.response.MessageCountResponse
import org.jetbrains.exposed.sql.Database
import org.jetbrains.exposed.sql.SqlExpressionBuilder.eq
import org.jetbrains.exposed.sql.Transaction
import org.jetbrains.exposed.sql.and
import org.jetbrains.exposed.sql.transactions.transaction

suspend fun PipelineContext<Unit, ApplicationCall>.getMessageCount(database: Database) {
    // The pair is destructured by position with the local count first, and that order is carried
    // into the constructor below, so reordering either side swaps the two fields.
    val (localMessageCount, filteredMessageCount) = transaction(database) {
        queryMessageCounts()
    }
    val messageCountResponse = MessageCountResponse(localMessageCount, filteredMessageCount)

    val json = Json.encodeToString(messageCountResponse)
    respondJson(call, json)
}

private fun Transaction.queryMessageCounts(): Pair<Long, Long> {
    val localQuery = ChatLogs
        .select(ChatLogs.logId)
        .where(
            (ChatLogs.chatMode eq DbChatMode.LOCAL) and
            (ChatLogs.chatResult eq ChatResult.SUCCESS))

    // This query has no chat mode condition, so it counts filtered messages from every mode.
    val filteredQuery = ChatLogs
        .select(ChatLogs.logId)
        .where(
            (ChatLogs.chatResult eq ChatResult.FILTERED_PROFANITY))

    // Each count() issues its own query, so the two numbers come from two separate statements
    // within one transaction.
    return Pair(localQuery.count(), filteredQuery.count())
}
