/*
 * Stores and loads DocumentBase objects as JSON in the SQLite table document_cache, keyed by URL,
 * through one lazily created shared instance. Reads build a single SELECT for any number of ids
 * and can drop rows older than three days. Writes try an UPDATE and fall back to an INSERT.
 */
package ch.usi.inf.prompter.crawlers;

import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.utils.DbManager;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

public final class DocumentCache {

	private final DbManager db;
	
	private final ObjectMapper mapper;
	
	private DocumentCache() throws ClassNotFoundException{
		this.db = DbManager.getInstance();
		
    	this.mapper = new ObjectMapper();
    	// With default typing, the mapper expects type information for Object and non-concrete
    	// types when it reads the stored JSON.
    	this.mapper.enableDefaultTyping(ObjectMapper.DefaultTyping.OBJECT_AND_NON_CONCRETE);
    	this.mapper.configure(SerializationConfig.Feature.INDENT_OUTPUT, true);
	}

	private static DocumentCache instance;

	
	/**
	 * Returns the first matching row, or null if there is none.
	 */
	public DocumentBase retrieveCachedDocument(final String id, final boolean skipInvalid){
		final String[] urls = {id};
		final List<DocumentBase> documents = this.retrieveCachedDocuments(Arrays.asList(urls), skipInvalid);
		
		return documents.size() > 0 ? documents.get(0) : null;
	}
	
	public List<DocumentBase> retrieveCachedDocuments(final List<String> ids, final boolean skipInvalid){
		final List<DocumentBase> documents = new ArrayList<DocumentBase>();
		
		if(ids.size() <= 0) return documents;
		
		try(final Connection conn = this.db.getSQLiteConnection()){
			final StringBuilder sb = new StringBuilder();
			sb.append("SELECT * FROM document_cache WHERE (id = ? ");
			// There is one placeholder per id: three ids give "(id = ? OR id = ? OR id = ?)". Rows
			// come back in database order, not in the order of ids.
			for(int i = 1; i < ids.size(); i++){
				sb.append(" OR id = ? ");
			}
			sb.append(") ");
			if(skipInvalid){
				// SQLite's datetime('now', '-3 day') is three days before the current UTC time, so
				// older rows are left out.
				sb.append("AND (last_update > datetime('now', '-3 day'))");
			}

			final PreparedStatement stmt = conn.prepareStatement(sb.toString());
			for(int i = 0; i < ids.size(); i++){
				stmt.setString(i + 1, ids.get(i));
			}
			final ResultSet res = stmt.executeQuery();
			while(res.next()){
				final DocumentBase doc = this.mapper.readValue(res.getString("document"), DocumentBase.class);
				// Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form. On any failure, the
				// documents read so far are still returned.
				doc.setLastUpdate(Timestamp.valueOf(res.getString("last_update")));
				documents.add(doc);
			}
			stmt.close();
		} catch(SQLException | IOException e){
			e.printStackTrace();
		}
		
		return documents;
	}
	
	public boolean storeDocuments(final List<DocumentBase> documents){
		try(final Connection conn = this.db.getSQLiteConnection()){
			for(final DocumentBase e : documents){
				final PreparedStatement stmt = conn.prepareStatement("UPDATE document_cache SET document=? WHERE id=?");
				stmt.setString(1, e.toJson());
				stmt.setString(2, e.getUrl());
				// When no row is updated, the URL is new, so it is inserted. Neither statement
				// sets last_update here.
				if(stmt.executeUpdate() < 1){
					final PreparedStatement insertStmt = conn.prepareStatement("INSERT INTO document_cache (id,document) VALUES (?,?)");
					insertStmt.setString(1, e.getUrl());
					insertStmt.setString(2, e.toJson());
					insertStmt.executeUpdate();
					insertStmt.close();
				}
				stmt.close();
			}
			
			return true;
		} catch(SQLException | IOException e){
			e.printStackTrace();
			return false;
		}
	}
	
	public static DocumentCache getInstance(){
		// Created on the first call. If the constructor throws, null is returned and the next call
		// tries again.
		if(instance == null){
			try {
				instance = new DocumentCache();
			} catch (final ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return instance;
	}
}
