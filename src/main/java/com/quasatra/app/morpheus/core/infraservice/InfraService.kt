/*
 * Holds the string constants used to build backend requests: API paths, resource path segments,
 * static, API and back-stage host names per environment, and script paths.
 */
package com.quasatra.app.morpheus.core.infraservice

private const val VERSION = "/api/v1"
/**
 * Spells out the version prefix literally instead of reusing VERSION, so editing VERSION moves
 * only the tenant-profile path below, not the config paths.
 */
private const val PATH_CONFIG = "/api/v1/config"
/**
 * Derived by template, e.g. PATH_INIT becomes "/api/v1/config/init" and PATH_ROUTE_LIST becomes
 * "/api/v1/config/route/list".
 */
private const val PATH_INIT = "$PATH_CONFIG/init"
private const val PATH_COMPONENT = "$PATH_CONFIG/component"
private const val PATH_COMPONENT_RELATED = "$PATH_CONFIG/component/related"
private const val PATH_PAGE_RELATED = "$PATH_CONFIG/page/related"
private const val PATH_PAGE_TAG_RELATED = "$PATH_CONFIG/page/related/tags"
private const val PATH_ROUTE = "$PATH_CONFIG/route"
private const val PATH_ROUTE_LIST = "$PATH_CONFIG/route/list"
private const val PATH_ROUTE_VIEW = "$PATH_CONFIG/route/view"
private const val PATH_TENANT_PROFILE = "$VERSION/tenant-profile"
private const val PATH_RESOURCE = "/design-cloud/static/userSite/resource"
/**
 * Environment segments for static resources, one each for the qa, pp and prod tiers.
 */
private const val PATH_RESOURCE_DEV_ENV = "/qa"
private const val PATH_RESOURCE_PP_ENV = "/pp"
private const val PATH_RESOURCE_PROD_ENV = "/prod"
private const val DEV_STATIC_RESOURCE_HOST_NAME = "static.qa.devhost.example"
private const val PROD_STATIC_RESOURCE_HOST_NAME = "static.apphost.example"

/**
 * Internal rather than private, so these API host names are readable elsewhere in the module; the
 * pre-prod tier has only an API bridge host.
 */
internal const val AWS_PROD_HOST_NAME = "design-api-aws.apphost.example"
internal const val GCP_PROD_HOST_NAME = "design-api-gcp.apphost.example"
internal const val API_BRIDGE_PROD_HOST_NAME = "design-api.apphost.example"
internal const val AWS_DEV_HOST_NAME = "design-api-aws.qa.devhost.example"
internal const val GCP_DEV_HOST_NAME = "design-api-gcp.qa.devhost.example"
internal const val API_BRIDGE_DEV_HOST_NAME = "design-api.qa.devhost.example"
internal const val API_BRIDGE_PP_HOST_NAME = "design-api.pp.devhost.example"

private const val DEV_BACK_STAGE_HOST_NAME = "design.qa.devhost.example"
private const val PROD_BACK_STAGE_HOST_NAME = "design.apphost.example"
private const val ORACLE_JS_SCRIPT = "/latest/oracle-app.js"
private const val JMESPATH_JS_SCRIPT = "/latest/jmespath-app.js"
private const val ROUTE_PATH_JS_SCRIPT = "/latest/route-path-app.js"
private const val HTTPS_SCHEME = "https://"
