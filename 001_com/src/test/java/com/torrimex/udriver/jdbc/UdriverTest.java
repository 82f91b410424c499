/*
 * Tests the driver's in-memory result sets and descriptions directly, with no connection. Each
 * result set is filled by declaring columns, calling newRow and then addField with a value and a
 * column label, and only afterwards read with next. The tests cover ArrayResultSetImpl through its
 * metadata shapes, FetchResultSet, and the range checks of ResultSetMetaDataImpl and
 * ParameterMetaDataImpl. They also cover ByteArrayBlobImpl and the closing and unwrapping
 * inherited from WrapperImpl.
 */
package com.torrimex.udriver.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.torrimex.jdbc.bigquery.metadata.MetadataBigQueryTableResultSetImpl;
import com.torrimex.udriver.jdbc.metadata.MetadataCatalogResultSetImpl;
import com.torrimex.udriver.jdbc.metadata.MetadataColumnResultSetImpl;
import com.torrimex.udriver.jdbc.metadata.MetadataForeignKeyResultSet;
import com.torrimex.udriver.jdbc.metadata.MetadataPrimaryKeyResultSet;
import com.torrimex.udriver.jdbc.metadata.MetadataSchemaResultSetImpl;
import com.torrimex.udriver.jdbc.metadata.MetadataTableResultSetImpl;
import com.torrimex.udriver.jdbc.metadata.MetadataTableTypeResultSet;

/**
 * The in-memory result sets, the metadata shapes and their descriptions.
 */
class UdriverTest {

    @Test
    void arrayResultSetRowsByIndexAndLabel() throws SQLException {
        MetadataColumnResultSetImpl rs = new MetadataColumnResultSetImpl();
        // addColumn appends EXTRA after the shape's own columns, so it becomes column 23, and
        // TABLE_NAME sits at index 3.
        rs.addColumn("EXTRA", Types.INTEGER);
        rs.newRow();
        rs.addField("t1", "TABLE_NAME");
        rs.addField(7, "EXTRA");
        rs.newRow();
        rs.addField("t2", "TABLE_NAME");

        assertTrue(rs.next());
        assertEquals("t1", rs.getString(3));
        assertEquals("7", rs.getString("EXTRA"));
        // A label that exists but was not filled in this row reads as null.
        assertNull(rs.getString("COLUMN_NAME"));
        assertEquals(23, rs.getMetaData().getColumnCount());
        assertEquals(Types.INTEGER, rs.getMetaData().getColumnType(23));
        assertTrue(rs.next());
        assertEquals("t2", rs.getString("TABLE_NAME"));
        assertFalse(rs.next());
        // After next returns false, the last row stays readable.
        assertEquals("t2", rs.getString(3));

        // An unknown label throws, with the label placed between two message texts.
        SQLException unknown = assertThrows(SQLException.class, () -> rs.getString("NOPE"));
        assertEquals(Messages.getString("ResultSetMetaDataImpl.2") + "NOPE" + Messages.getString("ResultSetMetaDataImpl.3"), unknown.getMessage());
        // getInt is not supported on this result set, even for an existing column.
        assertThrows(SQLFeatureNotSupportedException.class, () -> rs.getInt(1));
        assertSame(rs, rs.unwrap(ArrayResultSetImpl.class));
        // unwrap returns the object itself for any of its own types; for any other type
        // WrapperImpl throws SQLFeatureNotSupportedException, which is an SQLException.
        assertThrows(SQLException.class, () -> rs.unwrap(String.class));
    }

    @Test
    void fetchResultSetRows() throws SQLException {
        FetchResultSet rs = new FetchResultSet(2);
        ResultSetMetaDataImpl.ColumnMetadata a = new ResultSetMetaDataImpl.ColumnMetadata();
        a.columnLabel = "A";
        ResultSetMetaDataImpl.ColumnMetadata b = new ResultSetMetaDataImpl.ColumnMetadata();
        b.columnLabel = "B";
        // The column order comes from the ColumnMetadata list, so B is index 2, and a row filled
        // only by label leaves A null.
        rs.setMetadata(new ResultSetMetaDataImpl(List.of(a, b)));
        rs.newRow();
        rs.addField("x", "B");
        assertTrue(rs.next());
        assertNull(rs.getString("A"));
        assertEquals("x", rs.getString(2));
        assertFalse(rs.next());
    }

    @Test
    void metadataShapesHaveTheirColumns() throws SQLException {
        // Each entry lists a shape, its expected column count and the label of its last column.
        // The loop checks the count, checks that label at that index, and checks that a value
        // added by the label reads back at that index.
        Object[][] shapes = {
            { new MetadataCatalogResultSetImpl(), 1, "TABLE_CAT" },
            { new MetadataSchemaResultSetImpl(), 2, "TABLE_SCHEM" },
            { new MetadataTableResultSetImpl(), 10, "REF_GENERATION" },
            { new MetadataTableTypeResultSet(), 1, "TABLE_TYPE" },
            { new MetadataPrimaryKeyResultSet(), 6, "PK_NAME" },
            { new MetadataForeignKeyResultSet(), 14, "DEFERRABILITY" },
            { new MetadataBigQueryTableResultSetImpl(), 16, "GBQ_TIME_PARTITION_TYPE" },
        };
        for (Object[] shape : shapes) {
            ArrayResultSetImpl rs = (ArrayResultSetImpl) shape[0];
            String last = (String) shape[2];
            // The last label is passed as the assertion message to name the shape that failed.
            assertEquals(shape[1], rs.getMetaData().getColumnCount(), last);
            assertEquals(last, rs.getMetaData().getColumnLabel((Integer) shape[1]));
            rs.newRow();
            rs.addField("v", last);
            assertTrue(rs.next());
            assertEquals("v", rs.getString((Integer) shape[1]));
        }
    }

    @Test
    void bigQueryTableShapeHasOneIntegerInterval() throws SQLException {
        MetadataBigQueryTableResultSetImpl rs = new MetadataBigQueryTableResultSetImpl();
        rs.newRow();
        // A Long value in a column typed INTEGER still reads back through getString as "10".
        rs.addField(10L, "GBQ_RANGE_PARTITION_INTERVAL");
        assertTrue(rs.next());
        assertEquals(15, rs.findColumn("GBQ_RANGE_PARTITION_INTERVAL"));
        assertEquals(Types.INTEGER, rs.getMetaData().getColumnType(15));
        assertEquals("10", rs.getString(15));
    }

    @Test
    void columnAndParameterDescriptionsOutOfRange() throws SQLException {
        // An empty description has no column 1. The message places the index between two texts.
        ResultSetMetaDataImpl rsmd = new ResultSetMetaDataImpl();
        SQLException column = assertThrows(SQLException.class, () -> rsmd.getColumnLabel(1));
        assertEquals(Messages.getString("ResultSetMetaDataImpl.0") + 1 + Messages.getString("ResultSetMetaDataImpl.1"), column.getMessage());

        ParameterMetaDataImpl.Parameter p = new ParameterMetaDataImpl.Parameter();
        p.type = Types.DECIMAL;
        ParameterMetaDataImpl pmd = new ParameterMetaDataImpl(List.of(p));
        assertEquals(1, pmd.getParameterCount());
        assertEquals(Types.DECIMAL, pmd.getParameterType(1));
        // Parameter indexes count from 1, so 0 is out of range.
        SQLException parameter = assertThrows(SQLException.class, () -> pmd.getParameterType(0));
        assertEquals(Messages.getString("ParameterMetaDataImpl.0") + 0 + Messages.getString("ParameterMetaDataImpl.1"), parameter.getMessage());
    }

    @Test
    void blobReadsFromPositionOne() throws Exception {
        ByteArrayBlobImpl blob = new ByteArrayBlobImpl();
        // A blob with no bytes set gives a null stream.
        assertNull(blob.getBinaryStream());
        blob.setBytes(1, new byte[] { 1, 2, 3 });
        assertEquals(3, blob.length());
        assertArrayEquals(new byte[] { 1, 2 }, blob.getBinaryStream(1, 2).readAllBytes());
        // getBinaryStream(pos, len) counts from 1: position 2 with length 2 gives the bytes 2 and
        // 3.
        assertArrayEquals(new byte[] { 2, 3 }, blob.getBinaryStream(2, 2).readAllBytes());
        assertArrayEquals(new byte[] { 1, 2 }, blob.getBytes(1, 2));
        assertArrayEquals(new byte[] { 1, 2, 3 }, blob.getBinaryStream().readAllBytes());
        // getBytes at position 2 throws, although getBinaryStream accepts that position.
        assertThrows(SQLException.class, () -> blob.getBytes(2, 1));
        assertThrows(SQLFeatureNotSupportedException.class, () -> blob.position(new byte[0], 1));
    }

    @Test
    void resultSetBaseClosesAndReachesItsMetadata() throws SQLException {
        ResultSet rs = new MetadataCatalogResultSetImpl();
        assertFalse(rs.isClosed());
        rs.close();
        assertTrue(rs.isClosed());
        // isWrapperFor is true here, so the catalog shape is a ResultSetImpl, and close and
        // isClosed use WrapperImpl's closed flag.
        assertTrue(rs.isWrapperFor(ResultSetImpl.class));
    }
}
