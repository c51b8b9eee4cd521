package com.ixvazo.reader.common;

/**
 * The reader's tasks use the framework task as it is: this type only gives it the reader's name.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
