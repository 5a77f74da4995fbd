package com.torlanix.base.modulecontract

/**
 * A feature module of the app. Each implementation registers itself with
 * @AutoService(ModuleApplication::class); [ModuleProvider] finds them through ServiceLoader.
 */
interface ModuleApplication
