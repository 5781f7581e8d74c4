/*
 * Request-parameter configuration lambda that leaves every parameter setting untouched when
 * applied.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiRequestParameter

val PathParameterConfig: OpenApiRequestParameter.() -> Unit get() = {
}
