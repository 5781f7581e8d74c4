/*
 * Encodes every Rank entry as one JSON set and sends it through respondJson, so clients receive
 * the full rank list.
 */
package net.torterel.api

import io.ktor.server.application.ApplicationCall
import io.ktor.util.pipeline.PipelineContext

import kotlinx.serialization.json.Json
import kotlinx.serialization.builtins.SetSerializer

import net.torterel.api.response.Rank

suspend fun PipelineContext<Unit, ApplicationCall>.respondRanks() {
    val result = Json.encodeToString(SetSerializer(Rank.serializer()), Rank.entries.toSet())
    respondJson(context, result)
}
