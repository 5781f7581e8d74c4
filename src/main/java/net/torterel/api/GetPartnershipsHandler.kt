/*
 * Answers a request with every partnership as a JSON list. queryPartnerships reads all
 * Partnerships rows and rebuilds each partner's members from three comma-separated columns. Those
 * columns are matched by position. getPartnerships runs the read in a transaction, serializes the
 * list and passes it to respondJson.
 */
package net.torterel.api

import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.util.pipeline.PipelineContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import net.torterel.api.database.schema.Partnerships
import net.torterel.api.response.PartnershipResponse
import org.jetbrains.exposed.sql.Database
import org.jetbrains.exposed.sql.Transaction
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.transactions.transaction
import java.util.UUID

suspend fun PipelineContext<Unit, ApplicationCall>.getPartnerships(database: Database) {
    val partnerships = transaction(database) {
        queryPartnerships()
    }

    val json = Json.encodeToString(partnerships)
    respondJson(call, json)
}

private fun Transaction.queryPartnerships(): List<PartnershipResponse> {
    // rows that fail to parse are skipped
    return Partnerships.selectAll()
        .mapNotNull { row ->
            runCatching {
                val partnerName = row[Partnerships.partnerName]
                val status = row[Partnerships.status]
                val createdDate = row[Partnerships.createdDate]
                val discordId = row[Partnerships.discordId]
                // Names, player ids and user ids are parallel lists in which element i of each
                // describes the same member. An empty column splits into one empty string, not an
                // empty list.
                val members = row[Partnerships.partneredUsers].split(",")
                // invalid player ids are dropped
                val memberRefs = row[Partnerships.partneredPlayerIds].split(",")
                    .mapNotNull { runCatching { UUID.fromString(it) }.getOrNull() }
                // The index lookups below assume this list is at least as long as the names list.
                val memberDiscordIds = row[Partnerships.partneredUserIds].split(",")

                // With names "a,b" and one unparseable player id, memberRefs keeps one entry, so
                // index 1 throws, and runCatching drops the whole partnership. Profiles that
                // compare equal collapse into one in the set.
                val memberSet = members.mapIndexed { index, name ->
                    PartnershipResponse.Profile(name, memberRefs[index], memberDiscordIds[index])
                }.toSet()

                PartnershipResponse(partnerName, status, createdDate, memberSet, discordId)
            }.getOrNull()
        }
}
