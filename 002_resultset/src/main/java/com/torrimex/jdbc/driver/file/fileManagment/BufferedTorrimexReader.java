package com.torrimex.jdbc.driver.file.fileManagment;

import com.torrimex.jdbc.driver.file.fileMetadata.MetadataFile;
import com.torrimex.jdbc.driver.file.fileMetadata.MetadataFilterSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Reads the lines of a data stream in the metadata's encoding. Each line belongs to the first set,
 * in the order of the records, whose filter it starts with.
 */
public class BufferedTorrimexReader implements ITorrimexReader, IReadContext {

	/**
	 * A line read, its set and its 1-based position in the stream.
	 */
	public record LineContext(String line, MetadataFilterSet set, int position) implements ILineContext {
	}

	final BufferedReader reader;
	final String encoding;
	/** 1 ends a line at LF, CR or CR LF; 2 at LF alone */
	final int readLineModeVersion;
	/** The sets, in the order of the records */
	final List<MetadataFilterSet> sets;
	/** The last line read of each set, at the set's index */
	final LineContext[] lastContexts;
	/** Index of the set of the last line read, -1 for none */
	int currentIndex = -1;
	int position;
	String monoSourceName;

	/**
	 * @param metadataFile the metadata of the stream
	 * @param in the stream
	 * @param readerBufferSize the size of the reading buffer
	 * @param readLineModeVersion 1 or 2, see {@link #readLineModeVersion}
	 * @throws IOException when the encoding is not supported
	 */
	public BufferedTorrimexReader(MetadataFile metadataFile, InputStream in, int readerBufferSize,
			int readLineModeVersion) throws IOException {
		this.encoding = metadataFile.getEncoding();
		this.reader = new BufferedReader(new InputStreamReader(in, encoding), readerBufferSize);
		this.readLineModeVersion = readLineModeVersion;
		this.sets = metadataFile.getFilterSets();
		this.lastContexts = new LineContext[sets.size()];
	}

	@Override
	public String readLine() throws IOException {
		String line;
		while ((line = nextLine()) != null) {
			position++;
			currentIndex = -1;
			for (int i = 0; i < sets.size() && currentIndex < 0; i++) {
				if (line.startsWith(sets.get(i).getFilter())) {
					currentIndex = i;
					lastContexts[i] = new LineContext(line, sets.get(i), position);
				}
			}
			if (monoSourceName == null || currentIndex >= 0 && monoSourceName.equals(sets.get(currentIndex).getName())) {
				return line;
			}
		}
		currentIndex = -1;
		return null;
	}

	/**
	 * Reads a physical line as {@link #readLineModeVersion} ends it.
	 */
	String nextLine() throws IOException {
		if (readLineModeVersion != 2) {
			return reader.readLine();
		}
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = reader.read()) != -1 && c != '\n') {
			sb.append((char) c);
		}
		if (c == -1 && sb.length() == 0) {
			return null;
		}
		if (c == '\n' && sb.length() > 0 && sb.charAt(sb.length() - 1) == '\r') {
			sb.setLength(sb.length() - 1);
		}
		return sb.toString();
	}

	@Override
	public void setMonoSourceName(String name) {
		this.monoSourceName = name;
	}

	@Override
	public MetadataFilterSet getCurrentSet() {
		return currentIndex < 0 ? null : sets.get(currentIndex);
	}

	@Override
	public int getCurrentLinePosition() {
		return position;
	}

	@Override
	public String getEncoding() {
		return encoding;
	}

	@Override
	public ILineContext getAncestorContext(int ancestorLevel) {
		int i = currentIndex - ancestorLevel;
		return currentIndex < 0 || i < 0 ? null : lastContexts[i];
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
