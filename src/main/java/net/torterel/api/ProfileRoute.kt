/*
 * Builds a player's profile from two databases and sends it as JSON through respondJson. The rank
 * comes from the primary group in the permissions database, and the experience is the sum of that
 * player's statistic events. A missing or malformed uuid path parameter gets a 400 reply before
 * any query runs.
 */
package net.torterel.api

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.response.respond
import io.ktor.util.pipeline.PipelineContext

import java.util.UUID

import kotlinx.serialization.json.Json

import net.torterel.api.database.schema.LuckPermsPlayers
import net.torterel.api.database.schema.StatisticEvents
import net.torterel.api.response.Profile
import net.torterel.api.response.Rank

import org.jetbrains.exposed.sql.Database
import org.jetbrains.exposed.sql.sum
import org.jetbrains.exposed.sql.transactions.transaction

suspend fun PipelineContext<Unit, ApplicationCall>.respondProfile(permissionsDatabase: Database, database: Database) {
    val uuidParameter = context.parameters["uuid"]
    // The !! turns a missing parameter into a failure, so both a missing parameter and an
    // unparsable one reach the single BadRequest branch.
    val pair = runCatching {
        val uuidString = uuidParameter!!
        uuidString to UUID.fromString(uuidString)
    }
    if (pair.isFailure) {
        context.respond(HttpStatusCode.BadRequest, "Not a valid uuid")
        return
    }

    val (uuidString, uuid) = pair.getOrThrow()

    val rank = transaction(permissionsDatabase) {
        val primaryGroup = LuckPermsPlayers.select(LuckPermsPlayers.primaryGroup)
            .where { LuckPermsPlayers.uuid eq uuidString }
            .singleOrNull()
            ?.getOrNull(LuckPermsPlayers.primaryGroup)

        // A missing player row, a null group, or a null from Rank.fromId all fall back to
        // Rank.DEFAULT.
        primaryGroup?.let { Rank.fromId(it) }
    } ?: Rank.DEFAULT

    val experienceAmount = transaction(database) {
        val sumExpression = StatisticEvents.experienceAmount.sum()

        // SQL SUM over zero matching rows returns NULL, so a player with no events gets an
        // experience of 0.
        StatisticEvents.select(sumExpression)
            .where { StatisticEvents.playerId eq uuidString }
            .singleOrNull()
            ?.getOrNull(sumExpression)
    } ?: 0

    val profile = Profile(uuid, rank, experienceAmount)
    val result = Json.encodeToString(Profile.serializer(), profile)
    respondJson(context, result)
}
