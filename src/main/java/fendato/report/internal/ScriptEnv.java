package fendato.report.internal;

/**
 * ScriptEnv, the base class of the script environments of a report.
 */
public abstract class ScriptEnv {
}
