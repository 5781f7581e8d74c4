/*
 * Body configuration passed by the success response configs to body(); its lambda applies no
 * settings.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiSimpleBody

val ObjectResponseBody: OpenApiSimpleBody.() -> Unit get() = {

}
