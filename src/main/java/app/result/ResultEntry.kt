package app.result

/**
 * One item handed to a result callback (app.callback.ResultCallback): the callback receives
 * entries singly or as an array and decides itself what each one stands for.
 */
interface ResultEntry
