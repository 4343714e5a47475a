/*
 * Serves the web UI's static files from folders under the UI root: the two HTML pages from the
 * root itself, scripts and stylesheets from their folders as UTF-8 text, and images as raw bytes.
 * Every handler reads through readFileAsBytes, which confines the lookup to the requested folder,
 * and any read failure becomes an empty 404 response.
 */
package ch.usi.inf.prompter.services;

import ch.usi.inf.prompter.utils.PrompterServiceConstants;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/ui")
public class UserInterfaceService {


	@GET
	@Produces(MediaType.TEXT_HTML)
	@Path("/index.html")
	public Response getUIIndex() throws IOException {
		return readFileAsString(".", "index.html");
	}

	@GET
	@Produces(MediaType.TEXT_HTML)
	@Path("/search.html")
	public Response getUIIndexSearch() throws IOException {
		return readFileAsString(".", "search.html");
	}


	@Path("/scripts/{fileName}")
	@GET
	@Produces("application/javascript")
	public Response getScript(@PathParam("fileName") String fileName) {

		return readFileAsString("scripts", fileName);		
	}

	@Path("/style/{fileName}")
	@GET
	@Produces("text/css")
	public Response getCss(@PathParam("fileName") String fileName) {

		return readFileAsString("style", fileName);		
	}

	@GET
	@Path("/img/{fileName}")
	public Response getImage(@PathParam("fileName") String fileName) {

		try {
			byte[] bytes = readFileAsBytes("img", fileName);
			// The content type is built from the extension, so logo.png is sent as image/png.
			return Response.ok(bytes, "image/" + getExtension(fileName)).build();
		} catch (Exception e) {
			e.printStackTrace();
			return Response.status(404).build();
		}
	}

	private Response readFileAsString(String directory, String fileName) {
		try {
			Charset encoding	= StandardCharsets.UTF_8;
			byte[] encoded	= readFileAsBytes(directory, fileName);
			// Bytes are always decoded as UTF-8, whatever encoding the file was written in.
			return Response.ok(encoding.decode(ByteBuffer.wrap(encoded)).toString()).build();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Response.status(404).build();
	}

	private byte[] readFileAsBytes(String directory, String fileName) throws IOException {
		java.nio.file.Path baseDir = PrompterServiceConstants.PROMPTER_SERVICE_UI.resolve(directory).normalize();
		// Both paths are normalized before the prefix check, so a name like ../conf/a.js under
		// scripts resolves to ui/conf/a.js, fails startsWith, and ends as NoSuchFileException,
		// which the callers turn into a 404.
		java.nio.file.Path path = baseDir.resolve(fileName).normalize();
		// Refuse names that point outside the requested UI directory
		if (!path.startsWith(baseDir))
			throw new NoSuchFileException(fileName);
		return Files.readAllBytes(path);
	}

	private String getExtension(String fileName) {
		// With no dot lastIndexOf gives -1 and the whole name is returned; for a.tar.gz only gz is
		// returned.
		int index = fileName.lastIndexOf(".");
		return fileName.substring(index + 1);
	}


}
