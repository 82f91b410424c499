/*
 * A Blob backed by an in-memory byte array. setBytes at position 1 sets the whole content and
 * stores a copy. getBytes, getBinaryStream and length read it back. Freeing, searching, partial
 * writes and truncation throw SQLFeatureNotSupportedException.
 */
package com.torrimex.udriver.jdbc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Arrays;

public class ByteArrayBlobImpl implements Blob {
    
    /**
     * Null until setBytes runs; while it is null, the stream getters return null and length throws
     * SQLException.
     */
    byte[] bytes;

    @Override
    public void free() throws SQLException {
        throw new SQLFeatureNotSupportedException();
        
    }

    @Override
    public InputStream getBinaryStream() throws SQLException {
        if (bytes == null) return null;
        // The stream reads the stored array directly. setBytes replaces that array instead of
        // writing into it, so an open stream keeps the earlier content.
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public InputStream getBinaryStream(long offset, long length) throws SQLException {
        if (bytes == null) return null;
        // offset is the 1-based JDBC position, as in getBytes; both longs are narrowed to int.
        return new ByteArrayInputStream(bytes, (int)offset - 1, (int)length);
    }

    @Override
    public byte[] getBytes(long pos, int length) throws SQLException {
        if (pos != 1) throw new SQLException();
        // Copies from the start, truncating or zero-padding to length: with 3 stored bytes, length
        // 5 yields those 3 bytes plus two zeros. Throws NullPointerException if nothing was set.
        return Arrays.copyOf(bytes, length);
    }

    @Override
    public long length() throws SQLException {
        if (bytes ==  null) throw new SQLException();
        return bytes.length;
    }

    @Override
    public long position(byte[] pattern, long start) throws SQLException {
        throw new SQLFeatureNotSupportedException();
        
    }

    @Override
    public long position(Blob pattern, long start) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public OutputStream setBinaryStream(long pos) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public int setBytes(long pos, byte[] newBytes) throws SQLException {
        if (pos != 1) throw new SQLException();
        // Copying keeps later changes to the caller's array out of the blob. The old content is
        // fully replaced, even by a shorter array.
        this.bytes = Arrays.copyOf(newBytes, newBytes.length);
        return newBytes.length;
    }

    @Override
    public int setBytes(long pos, byte[] array, int offset, int len) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void truncate(long len) throws SQLException {
        throw new SQLFeatureNotSupportedException();
        
    }

}
