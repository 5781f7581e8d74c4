// Small working replacement, on Netty, for the HTTP-injection library that the audience library
// builds on: what an injector is told of the channel a request came in on.
package net.torterel.inject

/**
 * Passed to an injector's relevance check; the library's callers read nothing from it.
 */
class InjectorContext
