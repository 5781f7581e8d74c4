package net.torterel.api
