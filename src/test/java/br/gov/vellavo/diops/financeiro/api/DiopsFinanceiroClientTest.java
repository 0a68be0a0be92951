/*
 * Publishes DiopsFinanceiroWSSubstituto once for the class, with the credentials usuario and
 * senha. Each test writes its form to a temporary file and sends it through DiopsFinanceiroClient
 * or DiopsFinanceiroClientJNI. The tests check the protocol format, the refusal of a wrong
 * password, the rejection of an invalid form, the JNI client returning error text instead of
 * throwing, and the proxy system properties.
 */
package br.gov.vellavo.diops.financeiro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.gov.vellavo.diops.financeiro.util.MessageUtils;
import br.gov.vellavo.ws.diops.financeiro.v2016.DiopsException;
import br.gov.vellavo.ws.diops.financeiro.v2016.DiopsFinanceiroWSSubstituto;

import java.io.File;
import java.nio.file.Files;

import javax.xml.ws.Endpoint;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

/**
 * Envia formulários pelo cliente ao substituto do serviço, publicado nesta máquina.
 */
public class DiopsFinanceiroClientTest {

	private static final String BOM = "<diops ano=\"2016\" trimestre=\"1\"><conta codigo=\"1.1\" valor=\"10.50\"/></diops>";
	/**
	 * matches() needs the whole string to fit: six digits, a hyphen and 12 uppercase hex digits,
	 * as the substitute's %06d-%s format produces.
	 */
	private static final String PROTOCOLO = "\\d{6}-[0-9A-F]{12}";

	@ClassRule
	public static TemporaryFolder pasta = new TemporaryFolder();

	private static Endpoint servico;

	@BeforeClass
	public static void iniciarServico() {
		servico = DiopsFinanceiroWSSubstituto.publicar("usuario", "senha");
	}

	@AfterClass
	public static void encerrarServico() {
		// Stopping the endpoint frees the configured address for the next test class.
		servico.stop();
	}

	private static String arquivo(String xml) throws Exception {
		File arquivo = pasta.newFile();
		Files.write(arquivo.toPath(), xml.getBytes());
		return arquivo.getPath();
	}

	@Test
	public void enviarDevolveOProtocolo() throws Exception {
		assertTrue(new DiopsFinanceiroClient().enviar(arquivo(BOM), "usuario", "senha").matches(PROTOCOLO));
	}

	@Test(expected = DiopsException.class)
	public void senhaErradaERecusada() throws Exception {
		new DiopsFinanceiroClient().enviar(arquivo(BOM), "usuario", "errada");
	}

	/**
	 * In BOM only trimestre has the exact value "1", since codigo is "1.1", so the replace turns
	 * it into trimestre="5".
	 */
	@Test(expected = SAXException.class)
	public void formularioInvalidoERecusadoAntesDoEnvio() throws Exception {
		// Enviado com a senha errada, terminaria em DiopsException.
		new DiopsFinanceiroClient().enviar(arquivo(BOM.replace("\"1\"", "\"5\"")), "usuario", "errada");
	}

	@Test
	public void jniDevolveOProtocoloOuAMensagemDoErro() throws Exception {
		DiopsFinanceiroClientJNI cliente = new DiopsFinanceiroClientJNI();
		assertTrue(cliente.enviar(arquivo(BOM), "usuario", "senha").matches(PROTOCOLO));
		// BOM holds 2016 only in ano, so this sends ano 2015, which has no XSD. The JNI client
		// returns the xsd.not.found text as its result.
		assertEquals(MessageUtils.getErro("xsd.not.found"), cliente.enviar(arquivo(BOM.replace("2016", "2015")), "usuario", "senha"));
	}

	@Test
	public void proxyValeNoEnvioAteSerDesativado() throws Exception {
		DiopsFinanceiroClient cliente = new DiopsFinanceiroClient();
		// The proxy settings are JVM-wide system properties. desativarProxy must clear
		// http.proxyPort, or it would carry over into the later tests.
		cliente.ativarProxy("localhost", "3128", null, null);
		cliente.enviar(arquivo(BOM), "usuario", "senha");
		assertEquals("3128", System.getProperty("http.proxyPort"));
		cliente.desativarProxy();
		assertNull(System.getProperty("http.proxyPort"));
	}

}
